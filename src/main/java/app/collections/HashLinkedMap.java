package app.collections;

import java.util.HashMap;
import java.util.Map;

// Adds a hash index over the nodes for direct lookup by key
public class HashLinkedMap<K, V> extends LinkedIterableMap<K, V> {
   /**
    * Must hold exactly the keys in the linked list. Every insert and remove updates both.
    */
   public HashMap<K, Node<K, V>> index = new HashMap<>();

   public boolean contains(K k) {
      return this.index.containsKey(k);
   }

   @Override
   public Node<K, V> findNode(K key) {
      return this.index.get(key);
   }

   @Override
   public V putIfAbsent(K key, V value) {
      Node<K, V> node = this.findNode(key);
      if (node != null) {
         return node.value;
      }

      this.index.put(key, this.appendNode(key, value));
      return null;
   }

   @Override
   public V remove(K key) {
      // super.remove finds the node through findNode, which reads this index, so the index entry
      // may only be removed afterwards.
      V removed = super.remove(key);
      this.index.remove(key);
      return removed;
   }

   // Returns the entry added just before the given key, or null when the key is absent or first
   public Map.Entry<K, V> getEntry(K key) {
      if (this.contains(key)) {
         return this.index.get(key).prev;
      }

      return null;
   }
}
