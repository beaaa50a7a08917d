/*
 * Draws an in-game pop-up menu on a MIDP Canvas: a centred panel with a cursor and title, a random
 * white sparkle, then, by page, a pet status sheet, a three-slot save list with an exit row, or a
 * sound on/off list, with overwrite, saved and exit-confirm banners on top. All drawing happens in
 * renderScreen. It reads state fields that other code sets, such as page, the selection indexes
 * and the confirm flags, and draws into the shared graphics field. Images load lazily from
 * resources, and panel origins are kept in fields for the later drawing steps. Any exception
 * silently ends the rest of the frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable {
	
	/**
	 * renderScreen draws everything here, but nothing shown assigns it, so it must be set before
	 * renderScreen runs or the first draw throws into the empty catch.
	 */
	private Graphics graphics;
	  Random random;
	 /**
	  * Each row moves the cursor image 21 pixels below panelY+13, so row 2 draws at panelY+55.
	  */
	 private int selectedRow;
	 public  int health=20;//健康值
	 public  int energy=20;//修养值
	 public  int stamina=210;//体力值
	 public  int level=1;//等级值
	 public int completedStages=0;//体力恢复
	 private int frameIndex;
	private boolean paused;
     private boolean dismissed=false;
	private static final Font font;
	public  static int screenWidth;
	public  static int screenHeight;
	private SaveManager records;
	/**
	 * menuSelection covers four save-page rows, 0 to 2 for slots and 3 for exit; soundSelection2
	 * covers row 0 (on) and row 1 (off) on the sound page.
	 */
	private int menuSelection=0;private int soundSelection2=0;
	/**
	 * Each true entry draws its own overwrite banner at the same place, so a later slot's banner
	 * covers an earlier one.
	 */
	private boolean[] overwriteConfirm = new boolean[3];
	/**
	 * 1 highlights yes, 2 highlights no and 0 highlights neither, while exitChoice uses 0 for yes
	 * and 1 for no.
	 */
	private int overwriteChoice=2;
	private boolean savedNotice;
	private int noticeTicks=0;
	private boolean exitConfirm;
	private int exitChoice=1;
	private Image miniMenuImage;
	private Image cursorImage2;
	private Image titleImage;
	private Image menuImage2;
	private Image menuImage3;
	/**
	 * Top-left of the mini menu image. It is updated only when the background is drawn; otherwise
	 * the sparkle and exit banner reuse the last values.
	 */
	private int panelX;
	private int panelY;
	private int menuX;
	private int menuY;
	private int statusX;
	private int statusY;
	/**
	 * 1 shows status, 2 save slots, 3 sound; any other value leaves only the panel and sparkle.
	 */
	private int page;
	private boolean showBackground;
	 Random randomX;
	 Random randomY;
	 private  int sparkleX;
     private int sparkleY;

     static {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
	
	/**
	 * Draws only while dismissed is true; otherwise it releases the mini menu images and draws
	 * nothing.
	 */
	public void renderScreen()
    {
   try
   {
	  if (dismissed)
	  {        
		// Each image loads once and stays cached until the not-dismissed branch clears it.
		if (miniMenuImage==null)
		miniMenuImage = Image.createImage("/minimenu.png");
		if (cursorImage2==null)
		cursorImage2 = Image.createImage("/mmini.png");
		if (titleImage==null)
		titleImage = Image.createImage("/miniword.png");
	  if (dismissed)
	   {
		 if (showBackground && miniMenuImage!=null)
		 {
		   graphics.drawImage(miniMenuImage,(screenWidth-miniMenuImage.getWidth())/2,(screenHeight-miniMenuImage.getHeight())/2,Graphics.TOP|Graphics.LEFT);

		   panelX=(screenWidth-miniMenuImage.getWidth())/2;
		   panelY=(screenHeight-miniMenuImage.getHeight())/2;
		   if (cursorImage2!=null)
		   {   graphics.drawImage(cursorImage2,panelX+15,panelY+13+selectedRow*21,Graphics.TOP|Graphics.LEFT);}
		   if (titleImage!=null)//标题
		   {  graphics.drawImage(titleImage,panelX+18,panelY+14,Graphics.TOP|Graphics.LEFT); }

		} 
	  // small white cross at a random point of the panel
	  randomX = new Random();
      // The unsigned shift clears the sign bit, so the remainder is never negative: sparkleX falls
      // in 1..60 and sparkleY in 1..130 from the panel origin. Values come from random, not from
      // the new randomX/randomY objects.
      sparkleX =((random.nextInt()>>>1)%60+1);
      randomY = new Random();
      sparkleY = ((random.nextInt()>>>1)%130+1);
	  graphics.setColor(255,255,255);         
	     
		 // The horizontal stroke spans x to x+4 and the vertical one x+2 from y-2 to y+2, so they
		 // cross at (sparkleX+2, sparkleY); every pass uses the same coordinates.
		 for(int i=0;i<200;i++)
		 {
			  graphics.drawLine(panelX+sparkleX,panelY+sparkleY,panelX+sparkleX+4,panelY+sparkleY); 
			   graphics.drawLine(panelX+sparkleX+2,panelY+sparkleY-2,panelX+sparkleX+2,panelY+sparkleY+2);
		 }
  

		if (page==1) 
	    {
			if (menuImage3==null)
		  menuImage3 = Image.createImage("/minimenu3.png");
		  if (menuImage3!=null)
				graphics.drawImage(menuImage3,(screenWidth-menuImage3.getWidth())/2,(screenHeight-menuImage3.getHeight())/2,Graphics.TOP|Graphics.LEFT);
			// The origin is kept in fields because the status text is drawn later, outside this
			// block.
			statusX=(screenWidth-menuImage3.getWidth())/2;
			statusY=(screenHeight-menuImage3.getHeight())/2;
		
		  } 
		  if (page==2 || page==3) 
	    {
			if (menuImage2==null)
		  menuImage2 = Image.createImage("/minimenu2.png");
		  if (menuImage2!=null)
		           graphics.drawImage(menuImage2,(screenWidth-menuImage2.getWidth())/2,(screenHeight-menuImage2.getHeight())/2,Graphics.TOP|Graphics.LEFT);
			menuX=(screenWidth-menuImage2.getWidth())/2;
			menuY=(screenHeight-menuImage2.getHeight())/2;
		
		   } 

		  }  
			   if (page==1) 
			   {
				  
				   graphics.setFont(font);
				  graphics.setColor(255,255,255);
				  graphics.drawString("宠物状态",statusX+(menuImage3.getWidth()-font.stringWidth("宠物状态"))/2,statusY+5,Graphics.TOP|Graphics.LEFT);
				  graphics.drawString(new StringBuffer().append("健康值：").append(health).toString(), statusX+16, statusY+20, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString(new StringBuffer().append("修养值：").append(energy).toString(), statusX+16, statusY+20+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString(new StringBuffer().append("体力值：").append(stamina).toString(), statusX+16, statusY+20+17+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString(new StringBuffer().append("等级值：").append(level).toString(), statusX+16, statusY+20+17+17+17, Graphics.TOP|Graphics.LEFT);
				  graphics.drawString(new StringBuffer().append("体力恢复：").append(completedStages).toString(), statusX+16, statusY+20+17+17+17+17, Graphics.TOP|Graphics.LEFT);
				          
			   }
			  if (page==2) 
			  {
				  // Row tops are menuY+10, +30, +50 and +70: 18-pixel boxes with 2-pixel gaps give
				  // a 20-pixel pitch. The selected row is outlined yellow, the rest brown.
				  for(int i=0;i<4;i++)
				  {
					  if(i==menuSelection)
					  {
						  graphics.setColor(255,255,0);
						  if(i==0)
			  graphics.drawRect(menuX+15,menuY+10,73,18);
			  if(i==1)
			  graphics.drawRect(menuX+15,menuY+2+10+18,73,18);
			 if(i==2)
			  graphics.drawRect(menuX+15,menuY+2+2+10+18+18,73,18);
			  if(i==3)
			  graphics.drawRect(menuX+15,menuY+2+2+2+10+18+18+18,73,18);
					  }
					  else
					  {
						  graphics.setColor(198,156,109);
						  if(i==0)
			  graphics.drawRect(menuX+15,menuY+10,73,18);
			  if(i==1)
			  graphics.drawRect(menuX+15,menuY+2+10+18,73,18);
			 if(i==2)
			  graphics.drawRect(menuX+15,menuY+2+2+10+18+18,73,18);
			  if(i==3)
			  graphics.drawRect(menuX+15,menuY+2+2+2+10+18+18+18,73,18);
					  }

				  }
				 
				
				graphics.setColor(254,253,205);
				graphics.setFont(font);
				 
				// A filled slot shows its name, "Lv." and its score; an empty slot shows the
				// placeholder. Text sits 3 pixels right and 1 down inside the box.
				if (records.slotUsed[0]) // Save file 1 exists
		    graphics.drawString(records.slotNames[0]+"Lv."+records.slotScores[0],menuX+15+3,menuY+10+1,Graphics.TOP|Graphics.LEFT);
		    else 
			graphics.drawString("    空记录",menuX+15+3,menuY+10+1,Graphics.TOP|Graphics.LEFT);
		   if (records.slotUsed[1]) // Save file 2 exists
		    graphics.drawString(records.slotNames[1]+"Lv."+records.slotScores[1],menuX+15+3,menuY+10+18+2+1,Graphics.TOP|Graphics.LEFT);
		   else 
			graphics.drawString("    空记录",menuX+15+3,menuY+10+18+2+1,Graphics.TOP|Graphics.LEFT);
		    if (records.slotUsed[2]) // Save file 3 exists
		    graphics.drawString(records.slotNames[2]+"Lv."+records.slotScores[2],menuX+15+3,menuY+10+18+18+2+2+1,Graphics.TOP|Graphics.LEFT);
		   else
			graphics.drawString("    空记录",menuX+15+3,menuY+10+18+18+2+2+1,Graphics.TOP|Graphics.LEFT);
			
			graphics.drawString("    退    出",menuX+15+3,menuY+10+2+2+2+18+18+18+1,Graphics.TOP|Graphics.LEFT);

				// The banner spans the full width from menuY+30 to +70, covering the second and
				// third slot rows.
				for(int i=0;i<3;i++)
				{
					if(overwriteConfirm[i])
					  { 
					graphics.setColor(254,253,205);
					graphics.fillRoundRect(0,menuY+30,screenWidth,40,9,9);
					graphics.setFont(font);
					graphics.setColor(144,60,5);
					// The centring width is measured on the template with a space where the slot
					// number goes.
					graphics.drawString( new StringBuffer().append("覆盖第").append(i+1).append("条记录吗").toString(),(screenWidth-font.stringWidth("覆盖第 条记录吗"))/2,menuY+30+5,Graphics.TOP|Graphics.LEFT);
					if(overwriteChoice==1) 
              {   
			    graphics.setColor(255,0,0);
				graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
                graphics.setColor(144,60,5);
			    graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
             }
				
			else if(overwriteChoice==2) /*NO*/
               {  
			    graphics.setColor(144,60,5);
			    graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
			    graphics.setColor(255,0,0);
			    graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
              }
			  
			else if(overwriteChoice==0) 
              {  
			     graphics.setColor(144,60,5);
			     graphics.drawString("是  /",menuX+40,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
			     graphics.drawString(" 否",menuX+62,menuY+30+5+18,Graphics.TOP|Graphics.LEFT);
              }

				}

				} 
			  // noticeTicks counts renders: 0→1, 1→2, 2→3, then the flag and counter reset, so the
			  // message shows on three consecutive renders.
			  if(savedNotice)
          {   
			 noticeTicks++; 
		   graphics.setColor(144,60,5); 
	       graphics.fillRoundRect(menuX+1,menuY+30+9,100,20,9,9);
		   graphics.setColor(254,253,205);
		   graphics.drawString("记录已保存!",menuX+10,menuY+30+10, Graphics.TOP | Graphics.LEFT);
			  if(noticeTicks>2)
		   {savedNotice=false;
             noticeTicks=0;
			 }
			 
           }  

				}
				// Sound rows sit at menuY+24 and +44, on the same 20-pixel pitch, using the origin
				// taken from minimenu2.
				if (page==3) 
			  {
				  for(int i=0;i<2;i++)
				  {
					  if(i==soundSelection2)
					  {
						 graphics.setColor(255,255,0); 
						 if(i==0)
              graphics.drawRect(menuX+15,menuY+24,73,18);
              if(i==1)                   
              graphics.drawRect(menuX+15,menuY+2+24+18,73,18); 
					  }
                    else
					{
					 graphics.setColor(198,156,109); 
				     if(i==0)
              graphics.drawRect(menuX+15,menuY+24,73,18);
              if(i==1)                  
              graphics.drawRect(menuX+15,menuY+2+24+18,73,18);  
                    }
					
				} 
				
						 graphics.setColor(254,253,205);
						 graphics.setFont(font);
						 graphics.drawString("打开声音",menuX+15+6,menuY+24+1,Graphics.TOP|Graphics.LEFT);  
				         graphics.drawString("关闭声音",menuX+15+6,menuY+2+24+18+1,Graphics.TOP|Graphics.LEFT);

			  }
			   // It is drawn after the page content on any page, so it overlays it. If exitChoice
			   // is neither 0 nor 1, only the question appears.
			   if(exitConfirm)
          {   
			 graphics.setColor(254,253,205);
					 		graphics.fillRoundRect(0,panelY+45,screenWidth,40,9,9);
					 			graphics.setFont(font);
					 		graphics.setColor(144,60,5);
					 	graphics.drawString("真的退出吗？",(screenWidth-font.stringWidth("真的退出吗？"))/2,panelY+45+2,Graphics.TOP|Graphics.LEFT);
							if(exitChoice==0) 
              {   
			    graphics.setColor(255,0,0);
				graphics.drawString("是 /",(screenWidth-font.stringWidth("是 / 否"))/2,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
                graphics.setColor(144,60,5);
			    // The "否" part starts 22 pixels after the left edge of the centred "是 / 否" pair.
			    graphics.drawString(" 否",(screenWidth-font.stringWidth("是 / 否"))/2+22,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
             }
				
			else if(exitChoice==1) /*NO*/
               {  
			    graphics.setColor(144,60,5);
			    graphics.drawString("是 /",(screenWidth-font.stringWidth("是 / 否"))/2,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
			    graphics.setColor(255,0,0);
			    graphics.drawString(" 否",(screenWidth-font.stringWidth("是 / 否"))/2+22,panelY+45+2+18,Graphics.TOP|Graphics.LEFT);
              }

         }  	

				}
	  else {
			 // Clearing these makes the next dismissed render reload them from resources;
			 // menuImage2 and menuImage3 stay cached.
			 miniMenuImage=null;
			 cursorImage2=null;
			 titleImage=null;
		   }
   }
   catch(Exception e)
   {}
    }

}
