/*
 * Wraps one MIDP Player for one MIDI resource. The constructor loads and realizes it at volume
 * level 90, play starts it only while the shared enabled flag is true, and stop halts it. A failed
 * load leaves player null, which play and stop then skip.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {
	/**
	 * Static, so clearing it blocks start for every MidiPlayer at once; a sound already playing
	 * keeps going.
	 */
	public static boolean enabled = true;
	private VolumeControl volumeControl;
	private Player player;

	public MidiPlayer(String filename) {
		player = load("/" + filename + ".mid");
	}

	public void play() {
		this.start(player);
	}

	public Player load(String path) {
		Player player = null;
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            volumeControl.setLevel(90);
			
			return player;
		} catch (Exception ex) {
			ex.printStackTrace();
			// A player created before the failure is released.
			if (player != null)
				player.close();
		}
		return null;
	}

	public void stop() {
		try {
			if (player != null)
				player.stop();
		} catch (MediaException me) {
			System.out.println("Sounds.close() error0");
		}
	}

	public void start(Player p) {
		if (p != null && enabled) {
			try {
				p.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
