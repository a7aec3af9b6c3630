/*
 * Opens or creates the named record store. With Durak.frameCount zero, the constructor reads wins
 * and losses from record 1 if the store holds any record, and otherwise adds an eight-byte record
 * of two zero ints. save writes the fields back over record 1 in the same layout. Record store and
 * stream errors are swallowed, leaving the fields at 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps wins and losses as two ints in record 1 of the named record store.
 */
public class SaveData
{
    private RecordStore store = null;

    public int wins = 0;
    public int losses = 0;
    
    public SaveData(String storeName)
    {
        int flag = Durak.frameCount;

        try
        {
            store = RecordStore.openRecordStore(storeName, true);
            int statsId = 0;

            try
            {
                RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, true);

                // With flag zero this walks to the end of the enumeration, so statsId ends nonzero
                // exactly when the store has a record; otherwise at most one id is read.
                do {
                    if (recordEnumeration.hasNextElement())
                    {
                        statsId = recordEnumeration.nextRecordId();
                    }
                    else
                    {
                        recordEnumeration.reset();
                        break;
                    }
                } while (flag == 0);
            }
            catch (RecordStoreException e)
            {
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            if (flag == 0)
            {
                if (statsId != 0)
                {
                    try
                    {
                        // A record shorter than eight bytes makes readInt throw, and the catch
                        // returns with the unread counts still 0.
                        ByteArrayInputStream bis = new ByteArrayInputStream(store.getRecord(1));
                        DataInputStream dis = new DataInputStream(bis);
 
                        wins = dis.readInt();
                        losses = dis.readInt();

                        return;
                    }
                    catch (RecordStoreException cantReadRecord)
                    {
                        return;
                    }
                    catch (IOException cantReadRecord)
                    {
                        return;
                    }
                } 

                // A new store is seeded with wins 0 and losses 0, eight bytes in all.
                try
                {
                    dos.writeInt(0);
                    dos.writeInt(0);

                    wins = 0;
                    losses = 0;
                }
                catch (IOException e1)
                {
                }
            }

            byte[] stats = bos.toByteArray();
             
            try
            {
                // In a freshly created store this first record gets id 1, the id that save and the
                // loader use.
                store.addRecord(stats, 0, stats.length);
            }
            catch (RecordStoreException e1)
            {
            }
        }
        catch (RecordStoreException cantOpenStore)
        {
        }
    }

    /**
     * Overwrites record 1 with wins then losses as big-endian ints; a failed write is ignored, so
     * the stored counts change only when setRecord succeeds.
     */
    public void save()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        
        try
        {
            dos.writeInt(wins);
            dos.writeInt(losses);
        }
        catch (IOException e)
        {
        }

        byte[] stats = bos.toByteArray();

        try
        {
            store.setRecord(1, stats, 0, stats.length);
        }
        catch (RecordStoreException cantWriteRecord) {}
    }
}
