/*
 * Keeps entries in a doubly linked list of Node objects in insertion order, with head and tail as
 * the ends and count as the size. Every iterator handed out is registered as a RemoveListener in a
 * weak map. remove() notifies each listener before it unlinks the node, so live iterators can step
 * past the removed node using its still-intact links. Lookup is a linear scan in findNode, which
 * subclasses can override, and new entries are only ever added at the tail by appendNode. Entries
 * are immutable, so a key's value cannot change in place.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// Insertion-ordered map whose live iterators are adjusted when entries are removed
public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
   public Node<K, V> head;
   /**
    * Weak keys let iterators that are no longer referenced drop out after garbage collection
    * instead of being notified on every later removal.
    */
   public WeakHashMap<RemoveListener<K, V>, Boolean> iterators = new WeakHashMap<>();
   public int count = 0;
   public Node<K, V> tail;

   /**
    * Returns the first-added entry; newest() returns the last-added one. Both return null when the
    * map is empty.
    */
   public Map.Entry<K, V> eldest() {
      return this.head;
   }

   public Iterator<Map.Entry<K, V>> descendingIterator() {
      // Starts at the tail and ends at the head, walking prev links.
      DescendingIterator<K, V> iterator = new DescendingIterator<>(this.tail, this.head);
      this.iterators.put(iterator, false);
      return iterator;
   }

   public Node<K, V> findNode(K key) {
      Node<K, V> node;
      // Compares each key with key.equals, starting from the head; the loop stops on the match or
      // leaves node null when the key is absent.
      for (node = this.head; node != null && !node.key.equals(key); node = node.next) {
      }

      return node;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof LinkedIterableMap)) {
         return false;
      }

      LinkedIterableMap<?, ?> map = (LinkedIterableMap<?, ?>) other;
      // Sizes are compared first, so maps of different length fail without iterating.
      if (this.size() != map.size()) {
         return false;
      }

      Iterator<Map.Entry<K, V>> iterator = this.iterator();
      Iterator<?> otherIterator = map.iterator();
      // Compares entries pairwise in insertion order, so two maps holding the same entries in a
      // different order are not equal.
      while (iterator.hasNext() && otherIterator.hasNext()) {
         Map.Entry<K, V> entry = iterator.next();
         Object otherEntry = otherIterator.next();
         if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
            return false;
         }
      }

      return !iterator.hasNext() && !otherIterator.hasNext();
   }

   public LinkedIterableMap<K, V>.SupportIterator supportIterator() {
      SupportIterator iterator = new SupportIterator();
      this.iterators.put(iterator, false);
      return iterator;
   }

   @Override
   public int hashCode() {
      // Summing the entry hashes makes the result independent of order, which stays consistent
      // with equals because equal maps hold equal entries.
      int hash = 0;
      for (Map.Entry<K, V> entry : this) {
         hash += entry.hashCode();
      }

      return hash;
   }

   public Map.Entry<K, V> newest() {
      return this.tail;
   }

   @Override
   public Iterator<Map.Entry<K, V>> iterator() {
      AscendingIterator<K, V> iterator = new AscendingIterator<>(this.head, this.tail);
      this.iterators.put(iterator, false);
      return iterator;
   }

   /**
    * Links a new node after the tail, or makes it both head and tail when the list is empty, and
    * increments count; it never checks for an existing key, so callers such as putIfAbsent do that
    * first.
    */
   public Node<K, V> appendNode(K key, V value) {
      Node<K, V> node = new Node<>(key, value);
      ++this.count;
      Node<K, V> last = this.tail;
      if (last == null) {
         this.head = node;
      } else {
         last.next = node;
         node.prev = last;
      }

      this.tail = node;
      return node;
   }

   /**
    * When the key is present, the existing value is returned and left unchanged; otherwise the
    * entry is appended and null is returned.
    */
   public V putIfAbsent(K key, V value) {
      Node<K, V> node = this.findNode(key);
      if (node != null) {
         return node.value;
      }

      this.appendNode(key, value);
      return null;
   }

   public V remove(K key) {
      Node<K, V> node = this.findNode(key);
      if (node == null) {
         return null;
      }

      --this.count;
      // Listeners run before the node is unlinked, so iterators positioned on it can still follow
      // its prev and next links to a neighbour.
      if (!this.iterators.isEmpty()) {
         for (RemoveListener<K, V> listener : this.iterators.keySet()) {
            listener.onNodeRemoved(node);
         }
      }

      Node<K, V> prev = node.prev;
      Node<K, V> next = node.next;
      // A missing predecessor means the node was the head, and a missing successor below means it
      // was the tail. Example: removing B from A,B,C links A.next to C and C.prev to A.
      if (prev != null) {
         prev.next = next;
      } else {
         this.head = next;
      }

      Node<K, V> following = node.next;
      if (following != null) {
         following.prev = prev;
      } else {
         this.tail = prev;
      }

      node.next = null;
      node.prev = null;
      return node.value;
   }

   public int size() {
      return this.count;
   }

   @Override
   public String toString() {
      // Produces e.g. "[a=1, b=2]", or "[]" for an empty map; the separator is added only when
      // another entry follows.
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      Iterator<Map.Entry<K, V>> iterator = this.iterator();

      while (iterator.hasNext()) {
         builder.append(iterator.next().toString());
         if (iterator.hasNext()) {
            builder.append(", ");
         }
      }

      builder.append("]");
      return builder.toString();
   }

   /**
    * The cursor starts before the head and reads links lazily, so entries appended after creation
    * are still reached; next() returns null once it runs past the tail.
    */
   public class SupportIterator implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
      public boolean beforeStart;
      public Node<K, V> cursor;

      public SupportIterator() {
         this.beforeStart = true;
      }

      @Override
      public void onNodeRemoved(Node<K, V> node) {
         // Moving the cursor back to the predecessor makes the following next() return the removed
         // node's successor; removing the head resets the cursor to before the start, so it
         // restarts at the new head.
         if (node == this.cursor) {
            this.cursor = this.cursor.prev;
            this.beforeStart = this.cursor == null;
         }
      }

      @Override
      public Map.Entry<K, V> next() {
         if (this.beforeStart) {
            this.beforeStart = false;
            this.cursor = LinkedIterableMap.this.head;
         } else {
            Node<K, V> current = this.cursor;
            this.cursor = current != null ? current.next : null;
         }

         return this.cursor;
      }

      @Override
      public boolean hasNext() {
         if (this.beforeStart) {
            return LinkedIterableMap.this.head != null;
         }

         return this.cursor != null && this.cursor.next != null;
      }
   }

   public interface RemoveListener<K, V> {
      void onNodeRemoved(Node<K, V> node);
   }

   public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
      public AscendingIterator(Node<K, V> start, Node<K, V> end) {
         super(start, end);
      }

      @Override
      public Node<K, V> nodeAfter(Node<K, V> node) {
         return node.next;
      }

      @Override
      public Node<K, V> nodeBefore(Node<K, V> node) {
         return node.prev;
      }
   }

   public static class DescendingIterator<K, V> extends BaseIterator<K, V> {
      public DescendingIterator(Node<K, V> start, Node<K, V> end) {
         super(start, end);
      }

      @Override
      public Node<K, V> nodeAfter(Node<K, V> node) {
         return node.prev;
      }

      @Override
      public Node<K, V> nodeBefore(Node<K, V> node) {
         return node.next;
      }
   }

   /**
    * Node is also the Map.Entry that iterators return; key and value are final, so setValue always
    * throws.
    */
   public static class Node<K, V> implements Map.Entry<K, V> {
      public final K key;
      public Node<K, V> next;
      public Node<K, V> prev;
      public final V value;

      public Node(K key, V value) {
         this.key = key;
         this.value = value;
      }

      @Override
      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof Node)) {
            return false;
         }

         Node<?, ?> node = (Node<?, ?>) other;
         return this.key.equals(node.key) && this.value.equals(node.value);
      }

      @Override
      public K getKey() {
         return this.key;
      }

      @Override
      public V getValue() {
         return this.value;
      }

      @Override
      public int hashCode() {
         return this.key.hashCode() ^ this.value.hashCode();
      }

      @Override
      public V setValue(V value) {
         throw new UnsupportedOperationException("An entry modification is not supported");
      }

      @Override
      public String toString() {
         return this.key + "=" + this.value;
      }
   }

   public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
      public Node<K, V> last;
      public Node<K, V> next;

      public BaseIterator(Node<K, V> start, Node<K, V> end) {
         this.last = end;
         this.next = start;
      }

      /**
       * Returns the node after next, or null once next has reached the end node. Example over
       * A,B,C ascending: A is returned and next becomes B, then C; returning C sets next to null
       * because C is the end.
       */
      public final Node<K, V> advance() {
         Node<K, V> current = this.next;
         Node<K, V> end = this.last;
         if (current != end && end != null) {
            return this.nodeAfter(current);
         }

         return null;
      }

      public abstract Node<K, V> nodeAfter(Node<K, V> node);

      public abstract Node<K, V> nodeBefore(Node<K, V> node);

      @Override
      public boolean hasNext() {
         return this.next != null;
      }

      @Override
      public void onNodeRemoved(Node<K, V> node) {
         // When the removed node is both next and last, iteration simply ends.
         if (this.last == node && node == this.next) {
            this.last = null;
            this.next = null;
         }

         Node<K, V> end = this.last;
         // A removed end node is replaced by its neighbour on the near side, so the range shrinks
         // instead of running past it.
         if (end == node) {
            this.last = this.nodeBefore(end);
         }

         // A removed next node is skipped by advancing past it through its links. Example: with
         // next B and last C, removing B sets next to C.
         if (this.next == node) {
            this.next = this.advance();
         }
      }

      @Override
      public Map.Entry<K, V> next() {
         Node<K, V> current = this.next;
         this.next = this.advance();
         return current;
      }
   }
}
