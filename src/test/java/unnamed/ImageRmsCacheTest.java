/*
 * Exercises ImageRmsCache against in-memory record stores. Before each test every store is
 * deleted, the cache is reset and rebuilt, and a 3 by 2 PNG is encoded as sample image data.
 * Helpers write and read the RMSIMG_KEYS index directly, so tests can set saved times and check
 * key order. Slot i of the index keeps its image in store RMSIMG plus i, counting from 1. Keys
 * starting img_jar_ use RMSIMG plus the key. Tests cover the week-old purge on opening,
 * single-value blobs, slot reuse, concurrent saves, removal and checksum mixing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class ImageRmsCacheTest {
    /**
     * One day in milliseconds, 24*60*60*1000.
     */
    private static final long DAY = 86400000L;
    private byte[] png;

    // a fresh cache, as the MultiME runtime gives a MIDlet started again
    private static void reopen() {
        // Both static calls come before construction, and tests call reopen after writing stores
        // directly so that the cache picks up those writes.
        ImageRmsCache.staticSuperCleaningRoutine();
        ImageRmsCache.staticClinitSuperClone();
        new ImageRmsCache();
    }

    @Before
    public void fresh() throws Exception {
        // App.start launches the MIDlet only on its first call; later calls return the same
        // screen.
        App.start();
        String[] names = RecordStore.listRecordStores();
        // listRecordStores returns null when no store exists, hence the null check.
        for (int i = 0; names != null && i < names.length; i++) RecordStore.deleteRecordStore(names[i]);
        // Reopening after the wipe makes the cache create its own stores from nothing.
        reopen();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black 3 by 2 RGB image encoded as PNG; savedImageLoadsWithItsSize checks that
        // these dimensions come back.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        this.png = out.toByteArray();
    }

    private static List stores() throws Exception {
        return Arrays.asList(RecordStore.listRecordStores());
    }

    // writes the index record RMSIMG_KEYS: save time, count, then each key with its time
    private static void writeIndex(long stored, String[] keys, long[] times) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // The layout must match what readIndex parses: long, int, then a UTF string and a long for
        // each key.
        dos.writeLong(stored);
        dos.writeInt(keys.length);
        for (int i = 0; i < keys.length; i++) {
            dos.writeUTF(keys[i]);
            dos.writeLong(times[i]);
        }
        put("RMSIMG_KEYS", baos.toByteArray());
    }

    private static List readIndex() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("RMSIMG_KEYS", false);
        // Record 1 holds the whole index, and the store is closed before the returned bytes are
        // parsed.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        rs.closeRecordStore();
        // The leading long is the index's save time, which is not checked here.
        dis.readLong();
        String[] keys = new String[dis.readInt()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = dis.readUTF();
            // Each key's saved time is skipped, so only the keys come back, in slot order.
            dis.readLong();
        }
        return Arrays.asList(keys);
    }

    // writes b as the only record of a new or empty store
    private static void put(String store, byte[] b) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        // addRecord appends rather than replaces, so a store that already holds records keeps them
        // and b gets a later id.
        rs.addRecord(b, 0, b.length);
        rs.closeRecordStore();
    }

    @Test
    public void openingPurgesImagesOlderThanAWeek() throws Exception {
        long now = System.currentTimeMillis();
        put("RMSIMG1", this.png);
        put("RMSIMG2", this.png);
        // The index and 'old' were both saved 8 days ago, so opening drops slot 1, while 'new',
        // saved now, stays.
        writeIndex(now - 8 * DAY, new String[] {"old", "new"}, new long[] {now - 8 * DAY, now});
        reopen();
        // The purge leaves the cache's own stores in place.
        assertTrue(stores().containsAll(App.STORES));
        assertFalse(stores().contains("RMSIMG1"));
        // The purged slot stays in the index as '#', which keeps 'new' at position 2 with its
        // store RMSIMG2.
        assertEquals(Arrays.asList(new String[] {"#", "new"}), readIndex());
        assertNull(ImageRmsCache.loadImage("old"));
        assertNotNull(ImageRmsCache.loadImage("new"));
    }

    @Test
    public void openingKeepsOldImagesWhileTheIndexIsFresh() throws Exception {
        long now = System.currentTimeMillis();
        put("RMSIMG1", this.png);
        // With the index saved now, the 8-day-old entry is expected to survive reopening, unlike
        // in the purge test.
        writeIndex(now, new String[] {"old"}, new long[] {now - 8 * DAY});
        reopen();
        assertNotNull(ImageRmsCache.loadImage("old"));
    }

    @Test
    public void blobsGiveBackTheLastSave() {
        // Nothing has been saved since the wipe, so loadGalaxy gives null.
        assertNull(ImageRmsCache.loadGalaxy());
        byte[] a = {1, 2, 3};
        byte[] b = {4, 5};
        // For two saves in a row, the load must return only the second.
        assertTrue(ImageRmsCache.saveGalaxy(a) && ImageRmsCache.saveGalaxy(b));
        assertArrayEquals(b, ImageRmsCache.loadGalaxy());
        // The other three blobs must not disturb each other: each load returns what its own save
        // wrote.
        ImageRmsCache.saveGalaxy2(a);
        ImageRmsCache.saveSkin(b);
        ImageRmsCache.saveSmileStatuses(new byte[] {9});
        assertArrayEquals(a, ImageRmsCache.loadGalaxy2());
        assertArrayEquals(b, ImageRmsCache.loadSkin());
        assertArrayEquals(new byte[] {9}, ImageRmsCache.loadSmileStatuses());
    }

    @Test
    public void savedImageLoadsWithItsSize() {
        assertTrue(ImageRmsCache.saveImage("a", this.png));
        // loadImage returns an ImageHolder whose image is decoded from the saved PNG.
        Image img = ImageRmsCache.loadImage("a").getImage();
        assertEquals(3, img.getWidth());
        assertEquals(2, img.getHeight());
    }

    @Test
    public void slotsAreKeptAndFreeSlotsReused() throws Exception {
        long now = System.currentTimeMillis();
        // Slot 1 is free ('#') and slot 2 holds 'a', and neither slot has an image store behind
        // it.
        writeIndex(now, new String[] {"#", "a"}, new long[] {now, now});
        reopen();
        // 'b' takes the free slot 1, so its data goes to RMSIMG1.
        assertTrue(ImageRmsCache.saveImage("b", this.png));
        assertTrue(stores().contains("RMSIMG1"));
        // Saving an existing key keeps its slot, and the new key 'c' is appended as slot 3.
        assertTrue(ImageRmsCache.saveImage("a", this.png));
        assertTrue(ImageRmsCache.saveImage("c", this.png));
        assertEquals(Arrays.asList(new String[] {"b", "a", "c"}), readIndex());
        // A key starting img_jar_ is stored under RMSIMG plus the key itself, not under a slot
        // number.
        assertTrue(ImageRmsCache.saveImage("img_jar_x", this.png));
        assertTrue(stores().contains("RMSIMGimg_jar_x"));
        assertNotNull(ImageRmsCache.loadImage("img_jar_x"));
    }

    @Test
    public void concurrentSavesOfNewKeysTakeTheirOwnSlots() throws Exception {
        final byte[] image = this.png;
        final boolean[] saved = new boolean[1];
        final Thread other = new Thread() {
            public void run() {
                saved[0] = ImageRmsCache.saveImage("b", image);
            }
        };
        // the other save starts while the first one writes its record
        RecordStore.openRecordStore("RMSIMG1", true).addRecordListener(new RecordListener() {
            public void recordAdded(RecordStore rs, int id) {
                other.start();
                // join waits at most 300 ms, so if the second save blocks on something the first
                // holds, the first still finishes and releases it.
                try { other.join(300); } catch (InterruptedException e) {}
            }
            public void recordChanged(RecordStore rs, int id) {}
            public void recordDeleted(RecordStore rs, int id) {}
        });
        assertTrue(ImageRmsCache.saveImage("a", image));
        // Waits for the second save without a limit before checking its result.
        other.join();
        assertTrue(saved[0]);
        // Each new key gets its own slot in the order the saves started, rather than both claiming
        // slot 1.
        assertEquals(Arrays.asList(new String[] {"a", "b"}), readIndex());
    }

    @Test
    public void missingImagesGiveFalseOrNull() {
        // Null data is refused with false rather than an exception.
        assertFalse(ImageRmsCache.saveImage("a", null));
        assertNull(ImageRmsCache.loadImage("unknown"));
    }

    @Test
    public void removeAllImagesKeepsJarImages() throws Exception {
        ImageRmsCache.saveImage("a", this.png);
        ImageRmsCache.saveImage("img_jar_k", this.png);
        ImageRmsCache.saveImage("b", this.png);
        // Drops 'a' and 'b' (slots 1 and 3) together with their stores, while 'img_jar_k' is
        // expected to survive.
        ImageRmsCache.removeAllImages();
        assertNull(ImageRmsCache.loadImage("a"));
        assertNull(ImageRmsCache.loadImage("b"));
        assertFalse(stores().contains("RMSIMG1") || stores().contains("RMSIMG3"));
        // After reopening, the index holds only the img_jar_ key, with no placeholders left for
        // the removed slots.
        reopen();
        assertEquals(Arrays.asList(new String[] {"img_jar_k"}), readIndex());
        assertNotNull(ImageRmsCache.loadImage("img_jar_k"));
    }

    @Test
    public void availableSizeNeedsItsStore() throws Exception {
        // A positive size is expected while GALAXYRMS exists.
        assertTrue(ImageRmsCache.getAvailableSize() > 0);
        RecordStore.deleteRecordStore("GALAXYRMS");
        // With GALAXYRMS deleted, 0 comes back instead of an exception.
        assertEquals(0, ImageRmsCache.getAvailableSize());
    }

    @Test
    public void mixChecksumCountsRejectedPairs() {
        int[] same = {3, 7};
        // 'a' (97) and 'c' (99) are both odd, so no pair is rejected: the base 10 comes back and
        // the array is untouched.
        assertEquals(10, ImageRmsCache.mixChecksum(new char[] {'a', 'c'}, same, 10));
        assertArrayEquals(new int[] {3, 7}, same);
        // 'a' and 'b' differ modulo 2, so all seven pairs that take both chars are rejected
        int[] mixed = {0, 1};
        // The result is 10 plus 7, one for each rejected pair, and the array is expected to become
        // {693, 680}.
        assertEquals(17, ImageRmsCache.mixChecksum(new char[] {'a', 'b'}, mixed, 10));
        assertArrayEquals(new int[] {693, 680}, mixed);
    }
}
