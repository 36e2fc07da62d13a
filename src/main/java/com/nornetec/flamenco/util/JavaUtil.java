package com.nornetec.flamenco.util;

import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.observable.Func0;
import com.nornetec.flamenco.observable.Func1;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * General null-tolerant collection, predicate and precondition helpers.
 */
public class JavaUtil {


   public static void checkNotNull(Object object, String message) {
      if(object == null)
         throw new NullPointerException(message);
   }

   /**
    * A blank string also fails, and the failure is a NullPointerException, not an
    * IllegalArgumentException.
    */
   public static void checkStringNullOrEmpty(String str, String message) {
      if(isEmpty(str))
         throw new NullPointerException(message);
   }

   /**
    * Whitespace-only counts as empty: isEmpty("  ") is true.
    */
   public static boolean isEmpty(String str) {
      return str == null || str.trim().length() == 0;
   }

   public static Integer[] boxIntArray(int[] arr) {
      if(arr == null)
         return null;

      Integer[] ret = new Integer[arr.length];

      for (int i = 0; i < arr.length; i++) {
         ret[i] = arr[i];
      }

      return ret;
   }

   /**
    * Null elements become 0: {1, null, 3} gives {1, 0, 3}. A null array gives null.
    */
   public static int[] unboxIntArray(Integer[] arr) {
      if(arr == null)
         return null;

      int[] ret = new int[arr.length];

      for (int i = 0; i < arr.length; i++) {
         Integer item = arr[i];
         if (item != null) {
            ret[i] = item.intValue();
         }
      }

      return ret;
   }

   /**
    * Same as unboxIntArray: null elements become 0, and a null list gives null.
    */
   public static int[] unboxIntList(List<Integer> list) {
      if(list == null) {
         return null;
      }

      int[] ret = new int[list.size()];
      for (int i = 0; i < list.size(); i++) {
         Integer item = list.get(i);
         if (item != null) {
            ret[i] = list.get(i);
         }
      }

      return ret;
   }

   /**
    * Returns true of there is no child elements in all List elements of map
    */
   public static <T, R> boolean isTreeFlat(Map<T, List<R>> tree) {
      // An empty map counts as flat.
      JavaUtil.checkNotNull(tree, "Tree cannot be null");

      for (List<R> list : tree.values()) {
         if (list.size() > 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * Returns true if all values in the given array equal the given value, otherwise false
    */
   public static boolean all(boolean[] array, boolean value) {
      // A null array gives false, but an empty array gives true.
      if (array == null) {
         return false;
      }

      for (boolean current : array) {
         if (current != value) {
            return false;
         }
      }

      return true;
   }

   /**
    * Throws IllegalStateException, unlike the null checks, which throw NullPointerException.
    */
   public static void checkTrue(boolean value, String message) {
      if (!value)
         throw new IllegalStateException(message);
   }

   public static void checkFalse(boolean value, String message) {
      checkTrue(!value, message);
   }

   /**
    * False for a null array and for an all-null array.
    */
   public static boolean containsNonNull(Object[] objects) {
      if (objects == null) {
         return false;
      }

      for (Object o : objects) {
         if (o != null) {
            return true;
         }
      }

      return false;
   }

   /**
    * If map contains mapping for given key, that value will be returned. Otherwise the result of
    * defaultMapping function is put to map and then returned.
    * @param map target map
    * @param key Key in target map
    * @param defaultMapping function that returns value if map contains no mapping for key
    */
   public static <K, V> V computeIfAbsent(Map<K, V> map, K key, Func1<? super K, ? extends V> defaultMapping) {
      // map must not be null. A key mapped to null counts as absent, and a null result is not
      // stored, so the mapping runs again on the next call.
      JavaUtil.checkNotNull(defaultMapping, "Mapping function cannot be null");

      V value = map.get(key);

      if (value == null) {
         value = defaultMapping.call(key);

         if (value != null) {
            map.put(key, value);
         }
      }

      return value;
   }

   /**
    * Same rule per thread: a null from the constructor is not stored, so it is called again next
    * time.
    */
   public static <V> V computeIfAbsent(ThreadLocal<V> tl, Func0<? extends V> defaultConstructor) {
      JavaUtil.checkNotNull(defaultConstructor, "Constructor function cannot be null");

      V value = tl.get();

      if (value == null) {
         value = defaultConstructor.call();

         if (value != null) {
            tl.set(value);
         }
      }

      return value;
   }

   /**
    * @return new ArrayList with all elements from given input
    */
   @SafeVarargs
   public static <T> ArrayList<T> arrayToList(T... array) {
      // A null array gives null here, whereas arrayListOf and listOf throw on a null array.
      if (array == null) return null;

      ArrayList<T> list = new ArrayList<>();

      Collections.addAll(list, array);

      return list;
   }

   /**
    * Ignores case and nulls.
    */
   public static int compare(String a, String b) {
       // Nulls sort before every string: compare(null, "a") is -1 and compare(null, null) is 0.
       if (a == null && b == null) return 0;
       if (a == null) return -1;
       if (b == null) return 1;
       return a.compareToIgnoreCase(b);
   }

    /**
     * Only IOException is swallowed. Runtime exceptions from close() still propagate.
     */
    public static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            }
            catch(IOException e) {
                // ignore
            }
        }
    }

    /**
     * Convert List<Double> to List<String>
     *
     * @param list List<Double>
     * @return List<String> if list is not null, otherwise null
     */
    public static List<String> toStringList(List<Double> list) {
       if (list == null)
          return null;

       List<String> ret = new ArrayList<>();
       String converted = "";
       // A null element fails when unboxed, which is caught and stored as "": [1.5, null] gives
       // ["1.5", ""].
       for (Double elem : list) {
          try{
             converted = Double.toString(elem);
          } catch(Exception e) {
             e.printStackTrace();
             converted = "";
          }

          ret.add(converted);
       }
       return ret;
    }

   /**
    * Removes all null elements from iterable, modifies given object
    * @param c iterable that is checked for null values
    * @param <S>
    * @return given iterable with all null values removed
    */
   public static <S extends Iterable<?>> S removeNullElements(S c) {
      // The iterator must support remove(). Otherwise, e.g. for Arrays.asList, this throws
      // UnsupportedOperationException. c must not be null.
      for(Iterator<?> iterator = c.iterator(); iterator.hasNext(); ) {
         if(iterator.next() == null) {
            iterator.remove();
         }
      }

      return c;
   }

   /**
    * Converts List<String> to String[]
    *
    * @param list List<String>
    * @return String[]
    */
   public static String[] unboxStringList(List<String> list) {
      // Presized so toArray fills and returns this array. A null list throws.
      return list.toArray(new String[list.size()]);
   }

   /**
    * @param collection collection to look all's from
    * @param predicate
    * @return true if predicate returns true for all items in collection
    */
   public static <T> boolean all(T[] collection, Func1<T, Boolean> predicate) {
      // A null array gives false, while an empty one gives true. A predicate returning null fails
      // on unboxing.
      if (collection == null) return false;

      for (T i : collection) {
         if (!predicate.call(i)) {
            return false;
         }
      }

      return true;
   }

   /**
    * @param collection collection to look all's from
    * @param predicate
    * @return true if predicate returns true for all items in collection
    */
   public static <T> boolean all(Iterable<T> collection, Func1<T, Boolean> predicate) {
      if (collection == null) return false;

      for (T i : collection) {
         if (!predicate.call(i)) {
            return false;
         }
      }

      return true;
   }

   /**
    * @param collection collection to look any's from
    * @param predicate
    * @return true if predicate returns true for any item in collection
    */
   public static <T> boolean any(T[] collection, Func1<T, Boolean> predicate) {
      // False for both null and empty input.
      if (collection == null) return false;

      for (T i : collection) {
         if (predicate.call(i)) {
            return true;
         }
      }

      return false;
   }


   /**
    * @param collection collection to look any's from
    * @param predicate
    * @return true if predicate returns true for any item in collection
    */
   public static <T> boolean any(Iterable<T> collection, Func1<T, Boolean> predicate) {
      if (collection == null) return false;

      for (T i : collection) {
         if (predicate.call(i)) {
            return true;
         }
      }

      return false;
   }

   /**
    * @param collection collection to look none's from
    * @param predicate
    * @return true if predicate returns false for all items in collection
    */
   public static <T> boolean none(T[] collection, Func1<T, Boolean> predicate) {
      // Because any(null) is false, none(null) is true.
      return !any(collection, predicate);
   }

   /**
    * @param collection collection to look none's from
    * @param predicate
    * @return true if predicate returns false for all items in collection
    */
   public static <T> boolean none(Iterable<T> collection, Func1<T, Boolean> predicate) {
      return !any(collection, predicate);
   }

   /**
    * @param collection collection to look for the first
    * @param predicate
    * @param <T>
    * @return The first item that satisfies predicate. If no item is found, null is returned
    */
   public static <T> T first(Iterable<T> collection, Func1<T, Boolean> predicate) {
      // A null result is ambiguous when the matching element is itself null.
      if (collection == null) return null;

      for (T i : collection) {
         if (predicate.call(i)) {
            return i;
         }
      }

      return null;
   }

   /**
    * @param collection collection to look for the first
    * @param predicate
    * @param <T>
    * @return The first item that satisfies predicate. If no item is found, null is returned
    */
   public static <T> T first(T[] collection, Func1<T, Boolean> predicate) {
      if (collection == null) return null;

      for (T i : collection) {
         if (predicate.call(i)) {
            return i;
         }
      }

      return null;
   }

   /**
    * Search array for element that matches given predicate and returns it's index or -1 if none
    * is found
    * @param elements array that is searched
    * @param predicate
    * @return index of the first element that matches given predicate or -1 if none is found
    */
   public static <T> int indexOfFirst(List<T> elements, Func1<T, Boolean> predicate) {
      if(elements == null)
         return -1;

      for(int i = 0; i < elements.size(); ++i) {
         if (predicate.call(elements.get(i))) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Search array for element that matches given predicate and returns it's index or -1 if none
    * is found
    * @param elements array that is searched
    * @param predicate
    * @return index of the first element that matches given predicate or -1 if none is found
    */
   public static <T> int indexOfFirst(T[] elements, Func1<T, Boolean> predicate) {
      if(elements == null)
         return -1;

      for(int i = 0; i < elements.length; ++i) {
         if (predicate.call(elements[i])) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Search array for element that matches given predicate and returns it's index and value or -1 and null if
    * none is found
    * @param elements array that is searched
    * @param predicate
    * @return index of the first element that matches given predicate or -1 and null if none is found
    */
   public static <T> Pair<T, Integer> firstWithIndex(List<T> elements, Func1<T, Boolean> predicate) {
      // (null, -1) means no match. A match can also carry a null item with a valid index.
      if(elements == null)
         return Pair.create(null, -1);

      for(int i = 0; i < elements.size(); ++i) {
         T item = elements.get(i);
         if (predicate.call(item)) {
            return Pair.create(item, i);
         }
      }

      return Pair.create(null, -1);
   }

   /**
    * Search array for element that matches given predicate and returns it's index and value or -1 and null if
    * none is found
    * @param elements array that is searched
    * @param predicate
    * @return index of the first element that matches given predicate or -1 and null if none is found
    */
   public static <T> Pair<T, Integer> firstWithIndex(T[] elements, Func1<T, Boolean> predicate) {
      if(elements == null)
         return Pair.create(null, -1);

      for(int i = 0; i < elements.length; ++i) {
         T item = elements[i];
         if (predicate.call(item)) {
            return Pair.create(item, i);
         }
      }

      return Pair.create(null, -1);
   }

   /**
    *
    * @param collection
    * @param predicate
    * @param <T>
    * @throws Exception if predicate was true for none or more items
    * @return The single item that satisfies predicate. If no item or more than one item is found,
    * exception is thrown
    */
   public static <T> T single(Iterable<T> collection, Func1<T, Boolean> predicate) throws Exception {
      // Scans the whole collection so that a second match is detected. collection must not be
      // null. Failures are RuntimeExceptions even though Exception is declared.
      T singleItem = null;
      boolean foundOne = false;

      for (T i : collection) {
         if (predicate.call(i)) {
            if (foundOne) {
               throw new RuntimeException("Found more than one element in list that matches predicate");
            }
            foundOne = true;
            singleItem = i;
         }
      }

      // The flag is needed because the single match may itself be null.
      if (!foundOne) {
         throw new RuntimeException("Found no element in list that matches predicate");
      }

      return singleItem;
   }

   /**
    *
    * @param collection
    * @param predicate
    * @param <T>
    * @throws Exception if predicate was true for none or more items
    * @return The single item that satisfies predicate. If no item or more than one item is found,
    * exception is thrown
    */
   public static <T> T single(T[] collection, Func1<T, Boolean> predicate) throws Exception {
      T singleItem = null;
      boolean foundOne = false;

      for (T i : collection) {
         if (predicate.call(i)) {
            if (foundOne) {
               throw new RuntimeException("Found more than one element in list that matches predicate");
            }
            foundOne = true;
            singleItem = i;
         }
      }

      if (!foundOne) {
         throw new RuntimeException("Found no element in list that matches predicate");
      }

      return singleItem;
   }

   public static <T> int count(Iterable<T> collection, Func1<T, Boolean> predicate) {
      // A null collection counts as 0 matches.
      if (collection == null) return 0;

      int count = 0;

      for (T i : collection) {
         if (predicate.call(i)) {
            count++;
         }
      }

      return count;
   }

   public static <T> int count(T[] elements, Func1<T, Boolean> predicate) {
      if (elements == null) return 0;

      int count = 0;

      for (T e : elements) {
         if (predicate.call(e)) {
            count++;
         }
      }

      return count;
   }

   /**
    * Removes all items that satisfy predicate given to the function
    * @param elements list that is modified
    * @param predicate
    * @param <T>
    */
   public static <T> void removeIf(Iterable<T> elements, Func1<T, Boolean> predicate) {

      // The iterator must support remove(). Otherwise this throws UnsupportedOperationException.
      for(
            Iterator<T> iter = elements.iterator();
            iter.hasNext();
         ) {
         T item = iter.next();
         if(predicate.call(item)) {
            iter.remove();
         }
      }
   }

   /**
    * Filters collection using given predicate. Only elements for which predicate function return
    * true are added to list
    *
    * @param collection
    * @param predicate called for each item in collection
    * @param <T>
    * @return list with all items that pass the predicate
    */
   public static <T> List<T> filter(Iterable<T> collection, Func1<T, Boolean> predicate) {
      // collection must not be null, unlike any and all. It is left unchanged, and a new list is
      // returned.
      List<T> filtered = new ArrayList<>();

      for (T i : collection) {
         if (predicate.call(i)) {
            filtered.add(i);
         }
      }

      return filtered;
   }

   /**
    * Concatenates all given lists to a new list
    *
    * @param collections collections to concatenate
    * @param <T>
    * @return new list with all items from every list
    */
   @SafeVarargs
   public static <T> List<T> concat(Collection<T>... collections) {
      // A null varargs array gives null.
      if (collections == null) return null;

      List<T> concatenated = new ArrayList<>();

      for (Collection<T> list : collections) {
         concatenated.addAll(list);
      }

      return concatenated;
   }

   /**
    * @param collection list to search, null is returned if it is empty
    * @param comparator
    * @return the largest element or first of the equal elements
    */
   public static <T, R extends Comparable<R>> T maxBy(Iterable<T> collection, Func1<T, R> comparator) {
      // An empty collection gives null. A non-empty one must not be null.
      Iterator<T> it = collection.iterator();
      if (!it.hasNext()) {
         return null;
      }

      T res = it.next();
      R r = comparator.call(res);

      while (it.hasNext()) {
         T i = it.next();
         R di = comparator.call(i);
         // The strict comparison keeps the first of equal keys: keys 3, 5, 5 select the first 5.
         if (r.compareTo(di) < 0) {
            r = di;
            res = i;
         }
      }

      return res;
   }

   /**
    * @param collection list to search, null is returned if it is empty
    * @param comparator
    * @return the smallest element or first of the equal elements
    */
   public static <T, R extends Comparable<R>> T minBy(Iterable<T> collection, Func1<T, R> comparator) {
      Iterator<T> it = collection.iterator();
      if (!it.hasNext()) {
         return null;
      }

      T res = it.next();
      R r = comparator.call(res);

      while (it.hasNext()) {
         T i = it.next();
         R di = comparator.call(i);
         // The strict comparison keeps the first of equal smallest keys.
         if (r.compareTo(di) > 0) {
            r = di;
            res = i;
         }
      }

      return res;
   }

   @SafeVarargs
   public static <T> ArrayList<T> arrayListOf(T... items) {
      // A null array throws from Collections.addAll.
      ArrayList<T> list = new ArrayList<>();
      Collections.addAll(list, items);
      return list;
   }

   @SafeVarargs
   public static <T> List<T> listOf(T... items) {
      // Returns a mutable ArrayList, so callers may add or remove elements.
      ArrayList<T> list = new ArrayList<>();
      Collections.addAll(list, items);
      return list;
   }

   @SafeVarargs
   public static <T> T[] arrayOf(T... items) {
      // Returns the varargs array itself. Passing an existing array gives back that same array,
      // not a copy.
      return items;
   }

   public static boolean isNull(Object value) {
      return value == null;
   }

   public static boolean nonNull(Object value) {
      return value != null;
   }

   public static <R> R valueOrDefault(R value, R defaultValue) {
      // Only null selects the default. Empty or zero values are returned as they are.
      return value != null ? value : defaultValue;
   }
}
