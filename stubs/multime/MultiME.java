// Stand-in for the MultiME runtime, which no registry serves. It hands the record-store calls on
// to the phone's RecordStore; the caller names are not used here.
package multime;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MultiME {
    // nothing to record outside the MultiME runtime
    public static void classLoaded(String name) {
    }

    public static RecordStore openRecordStore(String name, boolean create, String caller) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String caller) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }
}
