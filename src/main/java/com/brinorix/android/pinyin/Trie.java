/*
 * Prefix lookup over a trie deserialized from a binary stream. readFrom rebuilds the node tree
 * depth-first. searchByPrefix follows one child per input character, then pages through the
 * phrases under that node in pre-order. Until readFrom succeeds, the root is null and every query
 * and count returns empty or zero.
 */
package com.brinorix.android.pinyin;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Trie {
    private StaticTrieNode root;

    public Trie() {
    }


    /**
     * An empty prefix leaves the search at the root, so every phrase is a candidate.
     */
    public List<String> searchByPrefix(String prefix,int offset,int limit) {
        StaticTrieNode node = root;
        // dictionary not loaded yet
        if (node == null) {
            return Collections.emptyList();
        }
        char[] charArr = prefix.toCharArray();
        for (char c:
                charArr) {
            node = node.getChildOfChar(c);
            if (node == null) {
                return Collections.emptyList();
            }
        }
        List<String> phrases = new ArrayList<>(limit);
        // The shared Counter tracks how many phrases have been passed across the whole recursion,
        // so offset applies to the subtree as a whole and not to each node.
        collectPhrases(node, phrases,offset,limit, new Counter(0));
        return phrases;
    }

    /**
     * Pre-order walk: a node's own phrases come before its children's, in array order. Example
     * with offset 3, limit 2 and nodes of 2, 2 and 5 phrases: the first node is skipped (counter
     * 2); the second starts at index 3-2=1 and adds one phrase (counter 4); the third adds one
     * more, and the full list stops the walk.
     */
    private void collectPhrases(StaticTrieNode node, List<String> phrases,int offset,int limit,Counter counter) {
        if (node.isEndOfWord() && node.hasPhrases()) {
            if (counter.getCount() >= offset){
                for (int i = 0; i < node.getPhraseCount(); i++) {
                    if (phrases.size() < limit){
                        phrases.add(node.getPhrase(i));
                    }else {
                        // Returning before counter.add is harmless, since the list is full and
                        // every caller stops on size.
                        return;
                    }
                }
                counter.add(node.getPhraseCount());
            }else if (counter.getCount() + node.getPhraseCount() > offset){
                for (int i = offset - counter.getCount(); i < node.getPhraseCount(); i++) {
                    if (phrases.size() < limit){
                        phrases.add(node.getPhrase(i));
                    }else {
                        return;
                    }
                }
                counter.add(node.getPhraseCount());
            }else {
                counter.add(node.getPhraseCount());
            }
        }
        if (node.hasChildren()){
            for (int i = 0; i < node.getChildrenCount(); i++) {
                StaticTrieNode child = node.getChildOfIndex(i);
                if (child != null) {
                    collectPhrases(child, phrases, offset, limit, counter);
                    // Stops visiting later siblings once the page is full.
                    if (phrases.size() >= limit){
                        return;
                    }
                }
            }
        }

    }

    public int getPhraseCount() {
        return root != null ? root.getTotalPhraseCount() : 0;
    }

    /**
     * Exceptions are printed and swallowed. An exception skips the assignment, so root keeps its
     * previous tree.
     */
    public void readFrom(InputStream inputStream){
        try {
            DataInputStream dis = new DataInputStream(inputStream);
            root = internalRead(dis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Per-node record: a presence boolean; if true, an end-of-word boolean, a char, an int phrase
     * count, an int child count, that many modified-UTF-8 phrases, then that many child records,
     * recursively. A false presence flag yields a null child slot.
     */
    private StaticTrieNode internalRead(DataInputStream dis) throws Exception{
        boolean nodeExists = dis.readBoolean();
        if (nodeExists){
            boolean isEndOfWord = dis.readBoolean();
            char ch = dis.readChar();
            int slen = dis.readInt();
            int clen = dis.readInt();
            StaticTrieNode node = new StaticTrieNode(clen,slen,ch);
            node.setEndOfWord(isEndOfWord);
            if (slen > 0){
                for (int i = 0; i < slen; i++) {
                    node.addPhrase(i,dis.readUTF());
                }
            }
            if (clen > 0){
                for (int i = 0; i < clen; i++) {
                    node.addChild(i,internalRead(dis));
                }
            }
            return node;
        }else {
            return null;
        }
    }

    public int getNodeCount(){
        return root != null ? root.getNodeCount() : 0;
    }

    /**
     * A mutable int shared by reference through the recursive collectPhrases calls.
     */
    private class Counter{
        private int count;

        public Counter(int count) {
            this.count = count;
        }

        public void add(int count){
            this.count = this.count + count;
        }

        public int getCount() {
            return count;
        }

    }
}
