/*
 * Writes lists to Android Parcels and reads them back. Keyed lists store only a string key per
 * element and rebuild the elements through a lookup function on read. CharSequence lists store
 * each entry through TextUtils. Both formats begin with a count, with -1 marking a null list, and
 * each reader must be paired with its matching writer.
 */
package com.nornetec.flamenco.util;

import android.os.Parcel;
import android.text.TextUtils;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.flamenco.observable.Func1;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtils {
    public static <T> void writeListWithKey(Parcel dest, List<T> list, Func1<T, String> getKey) {
        if (list == null) {
            // -1 distinguishes a null list from an empty one, which writes a count of 0.
            dest.writeInt(-1);
            return;
        }

        int length = list.size();
        dest.writeInt(length);
        for (int i=0; i < length; i++) {
            T item = list.get(i);
            // Each slot gets a presence flag, so null entries keep their positions; for example,
            // [A, null] writes 2, 1, key(A), 0.
            if (item != null) {
                dest.writeInt(1);
                String key = getKey.call(item);
                dest.writeString(key);
            } else {
                dest.writeInt(0);
            }
        }
    }

    public static <T> List<T> readListWithKey(Parcel source, Func1<String, T> findItem) {
        int s = source.readInt();
        if (s < 0) {
            return null;
        }

        List<T> list = new ArrayList<T>(s);
        while (s > 0) {
            int hasItem = source.readInt();
            if (hasItem != 0) {
                String key = source.readString();
                // The lookup result is added as is, so an unknown key can yield a null entry while
                // the list keeps its written length.
                T item = findItem.call(key);
                list.add(item);
            } else {
                list.add(null);
            }
            --s;
        }

        return list;
    }

    public static void writeListOfResultTypes(Parcel dest, List<ResultType> resultTypes) {
        // ResultType values travel as their Java constant names and are resolved back through
        // TestDb on read.
        writeListWithKey(dest,
                         resultTypes, ResultType::getJavaConstantName);
    }

    public static List<ResultType> readListOfResultTypes(Parcel source) {
        return readListWithKey(source, TestDb::findResultTypeByJavaConstantName);
    }

    public static void writeCharSequenceList(ArrayList<CharSequence> list, Parcel dest, int flags) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }

        int length = list.size();
        dest.writeInt(length);
        for (int i=0; i < length; i++) {
            // TextUtils writes each sequence together with its parcelable styling spans, not only
            // the plain text.
            TextUtils.writeToParcel(list.get(i),
                                    dest, flags);
        }
    }

    public static ArrayList<CharSequence> readCharSequenceList(Parcel source) {
        int s = source.readInt();
        if (s < 0) {
            return null;
        }

        ArrayList<CharSequence> list = new ArrayList<CharSequence>(s);
        while (s > 0) {
            // Each entry is read with the CharSequence creator that pairs with
            // TextUtils.writeToParcel, one entry per counted slot.
            CharSequence item = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            list.add(item);
            --s;
        }

        return list;
    }


}
