/*
 * A trie node built by Trie.internalRead. Its children and phrases arrays are sized once in the
 * constructor and filled by index. Lookups scan children by character, and the counts recurse over
 * the subtree.
 */
package com.brinorix.android.pinyin;

class StaticTrieNode {
    /**
     * Null when built with no children, and every accessor treats null as empty. A slot stays null
     * when the stream marked that child absent.
     */
    private StaticTrieNode[] children;
    private String[] phrases;
    /**
     * collectPhrases returns phrases only from nodes where this is true.
     */
    private boolean isEndOfWord;// 标记是否为单词的结尾
    private char ch;

    /**
     * A length of zero or less leaves that array null; for example, new StaticTrieNode(0, 3, 'a')
     * has three phrase slots and no children array.
     */
    public StaticTrieNode(int childrenLength,int phrasesLength,char ch){
        if (childrenLength > 0){
            children = new StaticTrieNode[childrenLength];
        }
        if (phrasesLength > 0){
            phrases = new String[phrasesLength];
        }
        this.ch = ch;
    }

    public void setEndOfWord(boolean isEndOfWord){
        this.isEndOfWord = isEndOfWord;
    }

    public boolean isEndOfWord() {
        return isEndOfWord;
    }

    /**
     * Counts this node plus every non-null descendant, recursing as deep as the subtree.
     */
    public int getNodeCount(){
        int result = 1;
        if (children != null){
            for (StaticTrieNode staticTrieNode:children) {
                if (staticTrieNode != null){
                    result = result + staticTrieNode.getNodeCount();
                }
            }
        }
        return result;
    }


    /**
     * Linear scan over the children; if two children share a character, the first one wins.
     */
    public StaticTrieNode getChildOfChar(char c) {
        if (children != null){
            for (int i = 0; i < children.length; i++) {
                StaticTrieNode node = children[i];
                if (node != null && node.ch == c) {
                    return node;
                }
            }
        }
        return null;
    }

    public boolean hasPhrases(){
        return phrases != null && phrases.length > 0;
    }

    public int getPhraseCount(){
        return phrases != null ? phrases.length : 0;
    }

    /**
     * An index at or past the end returns null instead of throwing.
     */
    public String getPhrase(int index){
        if (phrases != null && phrases.length > index){
            return phrases[index];
        }
        return null;
    }

    public boolean hasChildren(){
        return children != null && children.length > 0;
    }

    public int getChildrenCount(){
        return children != null ? children.length : 0;
    }

    public StaticTrieNode getChildOfIndex(int index){
        if (children != null && children.length > index){
            return children[index];
        }
        return null;
    }

    public int getTotalPhraseCount(){
        int count = getPhraseCount();
        if (children != null){
            for (StaticTrieNode trieNode:children) {
                if (trieNode != null){
                    count = count + trieNode.getTotalPhraseCount();
                }
            }
        }
        return count;
    }

    /**
     * Writes at or past the array end are dropped, as are all writes when the array is null.
     */
    public void addPhrase(int index,String phrase){
        if (phrases != null && phrases.length > index){
            phrases[index] = phrase;
        }
    }

    public void addChild(int index,StaticTrieNode child){
        if (children != null && children.length > index){
            children[index] = child;
        }
    }
}
