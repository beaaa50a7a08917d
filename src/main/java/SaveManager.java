/*
 * Stores and restores game progress in three fixed record store slots. The constructor reads each
 * slot's used flag, name and level into the slotUsed, slotNames and slotLevels arrays. saveSlot
 * serializes a GameEngine's state into one record and then refreshes those arrays, while loadSlot
 * parses a record into this object's public fields. The constructor, loadSlot and saveSlot each
 * open the store, do their work and close it again, sharing one recordStore field and the scratch
 * streams, so they must not run at the same time.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Keeps three save slots in the record store "rpgGame", held in records 1 to 3. Each record begins
 * with a boolean; a used slot then holds a UTF name and an int level.
 */
public class SaveManager {
	/**
	 * Set by openStore; it keeps its last value after closeStore, so null here means no open has
	 * ever succeeded.
	 */
	private RecordStore recordStore;
	public GameEngine game;
	/**
	 * Index 0 to 2 stands for record 1 to 3; loadSlots allocates fresh arrays on every run, and
	 * unused slots keep a null name and level 0.
	 */
	public boolean[] slotUsed;
	public String[] slotNames;
	public int[] slotLevels;
	/**
	 * Changed only by a loadSlot that reads every field.
	 */
	public int currentSlot = 1;
	/**
	 * Scratch streams and buffer, replaced on each read or write rather than kept between calls.
	 */
	private ByteArrayOutputStream bytesOut;
	private DataOutputStream dataOut;
	private ByteArrayInputStream bytesIn;
	private DataInputStream dataIn;
	private byte[] buffer;
	public int lastSlot;
	/**
	 * These fields receive a slot's values in loadSlot; saveSlot writes from the GameEngine's
	 * fields, not from these.
	 */
	public int health;
	public int energy;
	public int stamina;
	public boolean inKitchen;
	public boolean inLivingRoom;
	public boolean inParlor;
	public boolean inBedroom;
	public boolean inLaundry;
	public boolean inBathroom;
	public int startX;
	public int startY;
	public int clockMinutes;
	public int staminaRecoveries;
	public boolean actionLockB;
	public boolean actionLockC;
	public boolean actionLockD;
	public boolean actionLockE;
	public boolean actionLockF;
	public boolean actionLockG;
	public boolean actionLockH;
	public boolean actionLockI;
	public boolean actionLockJ;
	public boolean actionLockK;
	public boolean actionLockL;
	public boolean actionLockM;
	public boolean actionLockN;
	public boolean actionLockO;
	public boolean actionLockP;
	public boolean actionLockQ;
	public boolean actionLockR;
	public boolean actionLockS;
	public boolean actionLockT;
	public boolean actionLockU;
	public boolean actionLockV;
	public boolean actionLockW;
	/**
	 * saveSlot writes labelN as the name of slot N.
	 */
	public String label1;
	public String label2;
	public String label3;
	FeelMIDlet midlet;
	private Display display;

	/**
	 * The labels are assigned after the slots are read, so they play no part in that first read.
	 */
	public SaveManager() {
		openStore();
		loadSlots();
		closeStore();
		label1 = "ourui1";
		label2 = "ourui2";
		label3 = "ourui3";
	}

	public void openStore() {
		try {
			// The true argument creates the store when it is absent. On failure the exception is
			// only printed and recordStore keeps its previous value.
			recordStore = RecordStore.openRecordStore("rpgGame", true);
		} catch (RecordStoreFullException rsfex) {
			rsfex.printStackTrace();
		} catch (RecordStoreNotFoundException rsnfex) {
			rsnfex.printStackTrace();
		} catch (RecordStoreException rsex) {
			rsex.printStackTrace();
		}
	}

	public void loadSlots() {
		slotUsed = new boolean[3];
		slotNames = new String[3];
		slotLevels = new int[3];
		// With no store ever opened, all three slots stay unused.
		if (recordStore == null)
			return;
		try {
			int num = recordStore.getNumRecords();
			// Record IDs in a new store start at 1, so the three records added below become IDs 1
			// to 3, which the else branch, loadSlot and saveSlot rely on.
			if (num == 0) {
				// first run: create three empty slot records
				bytesOut = new ByteArrayOutputStream();
				dataOut = new DataOutputStream(bytesOut);
				// An empty slot is this single boolean byte, with no name or level after it.
				dataOut.writeBoolean(false);
				buffer = bytesOut.toByteArray();
				for (int i = 0; i < 3; ++i) {
					recordStore.addRecord(buffer, 0, buffer.length);
					slotUsed[i] = false;
				}
				bytesOut.close();
				dataOut.close();
			} else {
				// Records 1 to 3 must all exist; a missing one throws InvalidRecordIDException,
				// which ends the loop with the later slots left unused.
				for (int i = 1; i <= 3; ++i) {
					buffer = recordStore.getRecord(i);
					bytesIn = new ByteArrayInputStream(buffer);
					dataIn = new DataInputStream(bytesIn);
					slotUsed[i - 1] = dataIn.readBoolean();
					// Name and level are read only for used slots, matching the two fields
					// saveSlot writes right after the flag.
					if (slotUsed[i - 1] == true) {
						slotNames[i - 1] = dataIn.readUTF();
						slotLevels[i - 1] = dataIn.readInt();
					}
					bytesIn.close();
					dataIn.close();
				}
			}
		} catch (RecordStoreNotOpenException rsnoex) {
			rsnoex.printStackTrace();
		} catch (RecordStoreFullException rsfex) {
			rsfex.printStackTrace();
		} catch (InvalidRecordIDException iridex) {
			iridex.printStackTrace();
		} catch (RecordStoreException rsex) {
			rsex.printStackTrace();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}
	
	/**
	 * These getters return the arrays themselves, and because loadSlots replaces them, a reference
	 * kept from before a save holds the old values.
	 */
	boolean[] getSlotUsed() {
		return slotUsed;
	}
	
	String[] getSlotNames() {
		return slotNames;
	}
	
	int[] getSlotLevels() {
		return slotLevels;
	}
	
	/**
	 * slotNum must be 1 to 3. The store must already be closed, because this opens it and closes
	 * it again. Returns false, with the current slot unchanged, when the record cannot be read.
	 */
	boolean loadSlot(int slotNum) {
		// The slot arrays must already exist, which the constructor ensures by calling loadSlots.
		openStore();
		buffer = null;
		try {
			buffer = recordStore.getRecord(slotNum);
		} catch (RecordStoreNotOpenException rsnoex) {
			rsnoex.printStackTrace();
		} catch (InvalidRecordIDException iridex) {
			iridex.printStackTrace();
		} catch (RecordStoreException rsex) {
			rsex.printStackTrace();
		}

		// buffer was cleared above, so a failed getRecord is caught here instead of an older
		// record being parsed.
		if (buffer == null) {
			closeStore();
			return false;
		}
		bytesIn = new ByteArrayInputStream(buffer);
		dataIn = new DataInputStream(bytesIn);

		try {
			// These reads must follow saveSlot's write order field for field. Reading an empty
			// slot throws IOException, and the slot is then not loaded.
			slotUsed[slotNum - 1] = dataIn.readBoolean();
			slotNames[slotNum - 1] = dataIn.readUTF();
			slotLevels[slotNum - 1] = dataIn.readInt();
			health = dataIn.readInt();
			energy = dataIn.readInt();
			stamina = dataIn.readInt();
			inKitchen = dataIn.readBoolean();
			inLivingRoom = dataIn.readBoolean();
			inParlor = dataIn.readBoolean();
			inBedroom = dataIn.readBoolean();
			inLaundry = dataIn.readBoolean();
			inBathroom = dataIn.readBoolean();
			startX = dataIn.readInt();
			startY = dataIn.readInt();
			clockMinutes = dataIn.readInt();
			staminaRecoveries = dataIn.readInt();
			actionLockB = dataIn.readBoolean();
			actionLockC = dataIn.readBoolean();
			actionLockD = dataIn.readBoolean();
			actionLockE = dataIn.readBoolean();
			actionLockF = dataIn.readBoolean();
			actionLockG = dataIn.readBoolean();
			actionLockH = dataIn.readBoolean();
			actionLockI = dataIn.readBoolean();
			actionLockJ = dataIn.readBoolean();
			actionLockK = dataIn.readBoolean();
			actionLockL = dataIn.readBoolean();
			actionLockM = dataIn.readBoolean();
			actionLockN = dataIn.readBoolean();
			actionLockO = dataIn.readBoolean();
			actionLockP = dataIn.readBoolean();
			actionLockQ = dataIn.readBoolean();
			actionLockR = dataIn.readBoolean();
			actionLockS = dataIn.readBoolean();
			actionLockT = dataIn.readBoolean();
			actionLockU = dataIn.readBoolean();
			actionLockV = dataIn.readBoolean();
			actionLockW = dataIn.readBoolean();
			dataIn.close();
			bytesIn.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
			closeStore();
			return false;
		}
		// Reached only after every field has been read, so a partial read leaves the previous slot
		// current.
		currentSlot = slotNum;
		closeStore();
		return true;
	}

	/**
	 * slotNum must be 1 to 3, the record IDs that loadSlots creates.
	 */
	void saveSlot(GameEngine game, int slotNum) {
		openStore();
		bytesOut = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(bytesOut);
		try {
			dataOut.writeBoolean(true);
			// The name written is the fixed label for this slot number.
			if (slotNum == 1)
				dataOut.writeUTF(label1);
			if (slotNum == 2)
				dataOut.writeUTF(label2);
			if (slotNum == 3)
				dataOut.writeUTF(label3);
			dataOut.writeInt(game.level);
			dataOut.writeInt(game.health);
			dataOut.writeInt(game.energy);
			dataOut.writeInt(game.stamina);
			dataOut.writeBoolean(game.inKitchen);
			dataOut.writeBoolean(game.inLivingRoom);
			dataOut.writeBoolean(game.inParlor);
			dataOut.writeBoolean(game.inBedroom);
			dataOut.writeBoolean(game.inLaundry);
			dataOut.writeBoolean(game.inBathroom);
			dataOut.writeInt(game.startX);
			dataOut.writeInt(game.startY);
			dataOut.writeInt(game.clockMinutes);
			dataOut.writeInt(game.staminaRecoveries);
			dataOut.writeBoolean(game.actionLockB);
			dataOut.writeBoolean(game.actionLockC);
			dataOut.writeBoolean(game.actionLockD);
			dataOut.writeBoolean(game.actionLockE);
			dataOut.writeBoolean(game.actionLockF);
			dataOut.writeBoolean(game.actionLockG);
			dataOut.writeBoolean(game.actionLockH);
			dataOut.writeBoolean(game.actionLockI);
			dataOut.writeBoolean(game.actionLockJ);
			dataOut.writeBoolean(game.actionLockK);
			dataOut.writeBoolean(game.actionLockL);
			dataOut.writeBoolean(game.actionLockM);
			dataOut.writeBoolean(game.actionLockN);
			dataOut.writeBoolean(game.actionLockO);
			dataOut.writeBoolean(game.actionLockP);
			dataOut.writeBoolean(game.actionLockQ);
			dataOut.writeBoolean(game.actionLockR);
			dataOut.writeBoolean(game.actionLockS);
			dataOut.writeBoolean(game.actionLockT);
			dataOut.writeBoolean(game.actionLockU);
			dataOut.writeBoolean(game.actionLockV);
			dataOut.writeBoolean(game.actionLockW);
			// The full record is 69 bytes: 1 flag byte, 8 for a six-character label written by
			// writeUTF (2 length bytes plus 6), 8 ints of 4 bytes each and 28 booleans of 1 byte
			// each.
			buffer = bytesOut.toByteArray();
			bytesOut.close();
			dataOut.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}

		try {
			// Overwrites the existing record in place, keeping its ID.
			recordStore.setRecord(slotNum, buffer, 0, buffer.length);
		} catch (RecordStoreNotOpenException rsnoex) {
			rsnoex.printStackTrace();
		} catch (InvalidRecordIDException iridex) {
			iridex.printStackTrace();
		} catch (RecordStoreFullException rsfex) {
			rsfex.printStackTrace();
		} catch (RecordStoreException rsex) {
			rsex.printStackTrace();
		}
		// loadSlots reads from the store, so it must run before closeStore; it rebuilds the
		// summary arrays from what was just saved.
		loadSlots();
		closeStore();
	}
	
	GameEngine getGame() {
		return game;
	}
	
	public void closeStore() {
		if (recordStore == null)
			return;
		try {
			// An RMS store opened several times closes only after the same number of closes, so
			// each openStore here is paired with exactly one closeStore.
			recordStore.closeRecordStore();
		} catch (RecordStoreNotOpenException rsnoex) {
			rsnoex.printStackTrace();
		} catch (RecordStoreException rsex) {
			rsex.printStackTrace();
		}
		// Requests a collection after each close to free the streams and buffers just used; the VM
		// may ignore the request.
		System.gc();
	}
}
