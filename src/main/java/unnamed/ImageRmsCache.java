/*
 * Keeps byte data in MIDP record stores that each hold one record with id 1: galaxy, skin and
 * smile-status data in fixed stores, and cached images in stores named RMSIMG plus a slot number.
 * The static keys and timestamps lists tie each slot to an image key, with "#" marking a free
 * slot, and saveKeys writes both lists to RMSIMG_KEYS after saveImage, removeImage or
 * removeAllImages changes them. The constructor creates the fixed stores and loads the key list,
 * pruning old images. Those three methods change the lists under a lock on keys.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import multime.MultiME;

public final class ImageRmsCache {
    // parallel lists: image key and its last write time, one entry per image slot
    private static Vector keys;
    /**
     * Each time is a decimal string of milliseconds, parsed back with Long.parseLong when the list
     * is saved.
     */
    private static Vector timestamps;
    /**
     * Counts entries other than "#"; a pruned entry leaves it unchanged, as removeImage lowers it
     * and loadKeys then counts that entry.
     */
    private static int imageCount;
    /**
     * Save time of the key list as read by loadKeys; images are pruned only when it is more than
     * maxAge ago.
     */
    private static long storedTime;
    private static long maxAge;

    static {
        MultiME.classLoaded("gg");
        keys = new Vector();
        timestamps = new Vector();
        // one week in milliseconds
        maxAge = 604800000L;
    }

    public ImageRmsCache() {
        try {
            // Opening with create set and closing at once makes each store exist, so later opens
            // without create, as in saveKeys and getAvailableSize, can succeed.
            MultiME.openRecordStore("GALAXYRMS", true, "gg").closeRecordStore();
            MultiME.openRecordStore("GALAXYRMS2", true, "gg").closeRecordStore();
            MultiME.openRecordStore("SKIN", true, "gg").closeRecordStore();
            MultiME.openRecordStore("RMSIMG_KEYS", true, "gg").closeRecordStore();
            MultiME.openRecordStore("SMILE_STATUSES", true, "gg").closeRecordStore();
            // loadKeys appends to whatever the static lists already hold.
            loadKeys(true);
        } catch (Exception e) {}
    }

    /**
     * Gives 0 when GALAXYRMS cannot be opened or queried.
     */
    public static final int getAvailableSize() {
        int r = 0;
        try {
            RecordStore rs = MultiME.openRecordStore("GALAXYRMS", false, "gg");
            r = rs.getSizeAvailable();
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return r;
    }

    public static boolean saveGalaxy(final byte[] input) {
        return writeRecord("GALAXYRMS", input);
    }

    public static byte[] loadGalaxy() {
        return readRecord("GALAXYRMS");
    }

    public static boolean saveGalaxy2(byte[] input) {
        return writeRecord("GALAXYRMS2", input);
    }

    public static byte[] loadGalaxy2() {
        return readRecord("GALAXYRMS2");
    }

    public static boolean saveSkin(byte[] input) {
        return writeRecord("SKIN", input);
    }

    public static byte[] loadSkin() {
        return readRecord("SKIN");
    }

    /**
     * Writes the save time, the entry count, then each key as UTF with its time as a long; the
     * result replaces record 1 of RMSIMG_KEYS, or becomes its first record when the store is
     * empty.
     */
    private static boolean saveKeys() {
        boolean rez = true;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        RecordStore rs = null;
        try {
            int keysCount = keys.size();
            dos.writeLong(System.currentTimeMillis());
            dos.writeInt(keysCount);
            for (int i = 0; i < keysCount; i++) {
                dos.writeUTF((String) keys.elementAt(i));
                dos.writeLong(Long.parseLong((String) timestamps.elementAt(i)));
            }
            dos.flush();
            byte[] keysbarr = baos.toByteArray();
            dos.close();
            baos.close();
            // Opened without create, so the store must already exist, as the constructor ensures;
            // otherwise the result is false.
            rs = MultiME.openRecordStore("RMSIMG_KEYS", false, "gg");
            int nrec = rs.getNumRecords();
            int keysrecid = 1;
            if (nrec == 0) {
                rs.addRecord(keysbarr, 0, keysbarr.length);
            } else {
                rs.setRecord(keysrecid, keysbarr, 0, keysbarr.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            rez = false;
            galaxy.Log.sout("rms/ rez = false");
            // closes the store that a failed write left open
            try { rs.closeRecordStore(); } catch (Exception ce) {}
        }
        return rez;
    }

    /**
     * Reads the layout saveKeys writes and appends each entry, returning false when no record is
     * found or a read fails. With removeOld set, an image is pruned only if both the list save
     * time and its own time are more than a week ago: with the list saved ten days ago, an entry
     * written eight days ago goes, but under a list saved two days ago it stays.
     */
    private static boolean loadKeys(boolean removeOld) {
        byte[] keysbarr = readRecord("RMSIMG_KEYS");
        if (keysbarr == null) return false;
        boolean rez = true;
        boolean removed = false;
        ByteArrayInputStream bais = new ByteArrayInputStream(keysbarr);
        DataInputStream dis = new DataInputStream(bais);
        long now = System.currentTimeMillis();
        try {
            storedTime = dis.readLong();
            int keysCount = dis.readInt();
            for (int i = 0; i < keysCount; i++) {
                try {
                    String keystr = dis.readUTF();
                    long keyTime = dis.readLong();
                    keys.addElement(keystr);
                    timestamps.addElement("" + keyTime);
                    if (removeOld) {
                        if (now > storedTime + maxAge) {
                            if (!keystr.equals("#")) {
                                if (now > keyTime + maxAge) {
                                    removeImage(keystr);
                                    removed = true;
                                    galaxy.Log.sout("rms. remove old image, key = " + keystr);
                                }
                            }
                        }
                    }
                    if (!keystr.equals("#")) {
                        imageCount++;
                    }
                } catch (Exception e) { rez = false; }
            }
            dis.close();
            bais.close();
        } catch (Exception e) {
            rez = false;
        }
        // removeImage saved only the entries read so far, so the whole list is saved again
        if (removed) saveKeys();
        return rez;
    }

    /**
     * Puts "#" in place of the key so other indices keep their slot, slot i staying tied to store
     * RMSIMG(i+1). Keys starting with img_jar_ and unknown keys give false. The list is saved
     * before the store is deleted, so a failed delete returns false with the slot already free.
     */
    private static boolean removeImage(String key) {
        if (key.startsWith("img_jar_")) return false;
        boolean rez = true;
        int recId = 0;
        synchronized (keys) {
            int keysIndexNum = keys.indexOf(key);
            if (keysIndexNum < 0) return false;
            // "#" marks a free slot
            keys.setElementAt("#", keysIndexNum);
            imageCount--;
            saveKeys();
            recId = keysIndexNum + 1;
        }
        try {
            MultiME.deleteRecordStore("RMSIMG" + recId, "gg");
        } catch (Exception e) {
            rez = false;
            galaxy.Log.sout("record not found");
        }
        return rez;
    }

    /**
     * Drops every entry not starting with img_jar_, "#" slots included, and deletes its store; a
     * failed delete sets the result false but the entry stays dropped. Kept entries shift down,
     * and the list is saved once at the end.
     */
    public static boolean removeAllImages() {
        boolean rez = true;
        synchronized (keys) {
            // entries already dropped from the list, so record ids follow the original slots
            int removed = 0;
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                if (key.startsWith("img_jar_")) continue;
                // With keys A, img_jar_x, B: A at i 0 gives 1, img_jar_x is then skipped at i 0,
                // and B at i 1 with one removed gives 3, its original slot.
                int recId = i + 1 + removed;
                try {
                    galaxy.Log.sout("rms. try to remove image, key = " + key);
                    keys.removeElementAt(i);
                    timestamps.removeElementAt(i);
                    i--;
                    removed++;
                    imageCount--;
                    MultiME.deleteRecordStore("RMSIMG" + recId, "gg");
                } catch (Exception e) {
                    rez = false;
                }
            }
            saveKeys();
        }
        return rez;
    }

    /**
     * Changes values in place over 4 * values.length passes and returns cksum plus the number
     * of pairs CharPairCheck rejects. chars needs at least values.length chars, and an empty
     * values returns cksum unchanged.
     */
    public static int mixChecksum(final char[] chars, final int[] values, final int cksum) {
        int r = cksum;
        for (int c = 0; c < (values.length * 4); c++) {
            int a = c % values.length;
            // b uses the current values[a], which earlier passes may have raised; with values {3,
            // 5} and c 0, a is 0 and b is 3 % 2 = 1.
            int b = Math.abs((c * values[a]) + values[a]) % values.length;
            boolean m = CharPairCheck.matches(chars[a], chars[b], values.length);
            if (!m) {
                // For a 0 and b 1 the midpoint index is 0, so values[0] gains one and then
                // chars[1], while values[1] gains chars[0].
                values[(a + b) / 2]++;
                values[a] += chars[b];
                values[b] += chars[a];
                r++;
            }
        }
        return r;
    }

    /**
     * The slot is chosen, written and recorded under one lock, so concurrent saves take different
     * slots. A failed write leaves the lists untouched.
     */
    public static boolean saveImage(String key, byte[] image) {
        if (image == null) return false;
        int keysIndexNum = 0;
        int recID = 0;
        int isNew = 0;
        boolean isAppended = false;
        synchronized (keys) {
            keysIndexNum = keys.indexOf(key);
            // A new key takes the first "#" slot, or a new slot at the end when none is free; a
            // known key reuses its slot and only its time changes.
            if (keysIndexNum < 0) {
                isNew = 1;
                keysIndexNum = keys.indexOf("#");
                if (keysIndexNum < 0) {
                    keysIndexNum = keys.size();
                    isAppended = true;
                }
            }
            recID = keysIndexNum + 1;
            String recIDstr = "" + recID;
            // Keys starting with img_jar name their own store, RMSIMG followed by the key, instead
            // of a slot number.
            if (key.startsWith("img_jar")) recIDstr = key;
            boolean r = false;
            r = writeRecord("RMSIMG" + recIDstr, image);
            if (r == false) return false;
            if (isNew > 0) {
                if (isAppended == false) {
                    keys.setElementAt(key, keysIndexNum);
                    timestamps.setElementAt("" + System.currentTimeMillis(), keysIndexNum);
                } else {
                    keys.addElement(key);
                    timestamps.addElement("" + System.currentTimeMillis());
                }
                imageCount++;
            } else {
                timestamps.setElementAt("" + System.currentTimeMillis(), keysIndexNum);
            }
            saveKeys();
        }
        return true;
    }

    // returns ImageHolder
    public static ImageHolder loadImage(String key) {
        // Finds the slot without the lock and gives null for an unknown key or a store that yields
        // no record; otherwise the holder gets the key, 2 and the decoded image.
        int keysIndexNum = keys.indexOf(key);
        if (keysIndexNum < 0) return null;
        ImageHolder holder = null;
        Image img = null;
        String recIDstr = "" + (keysIndexNum + 1);
        if (key.startsWith("img_jar")) recIDstr = key;
        byte image[] = readRecord("RMSIMG" + recIDstr);
        if (image != null) {
            img = Image.createImage(image, 0, image.length);
            holder = new ImageHolder(key, 2);
            holder.setImage(img);
        }
        return holder;
    }

    /**
     * One record per store: the first write adds it and later writes replace record 1, and the
     * store is created when missing.
     */
    private static boolean writeRecord(String storeName, byte[] buf) {
        boolean result = true;
        RecordStore rs = null;
        try {
            rs = MultiME.openRecordStore(storeName, true, "gg");
            int nrec = rs.getNumRecords();
            int keysrecid = 1;
            if (nrec == 0) {
                rs.addRecord(buf, 0, buf.length);
            } else {
                rs.setRecord(keysrecid, buf, 0, buf.length);
            }
            rs.closeRecordStore();
        } catch (Exception iex) {
            // If the open itself failed, rs is still null and the close below throws into its own
            // empty catch.
            result = false;
            // closes the store that a failed write left open
            try { rs.closeRecordStore(); } catch (Exception ce) {}
        }
        return result;
    }

    /**
     * Returns record 1, or null when the store is empty or any step throws.
     */
    private static byte[] readRecord(String storeName) {
        byte[] r = null;
        try {
            RecordStore rs = MultiME.openRecordStore(storeName, false, "gg");
            int nrec = rs.getNumRecords();
            if (nrec > 0) r = rs.getRecord(1);
            rs.closeRecordStore();
        } catch (Exception iex) {}
        return r;
    }

    public static boolean saveSmileStatuses(byte[] ss) {
        return writeRecord("SMILE_STATUSES", ss);
    }

    public static byte[] loadSmileStatuses() {
        return readRecord("SMILE_STATUSES");
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Repeats the static initializer so the class can be set up again after
     * staticSuperCleaningRoutine; imageCount and storedTime stay as that routine left them.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("gg");
        keys = new Vector();
        timestamps = new Vector();
        maxAge = 604800000L;
    }

    /**
     * With keys and timestamps null, methods that reach the lists fail until
     * staticClinitSuperClone runs again.
     */
    public static void staticSuperCleaningRoutine() {
        keys = null;
        timestamps = null;
        imageCount = 0;
        storedTime = 0L;
        maxAge = 0L;
    }
}
