package com.yy.mobile.util;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * The sensitive-word matcher: an Aho-Corasick automaton over the word list, so a text is scanned
 * once for all words. Matching ignores case. shieldWord masks each match with '*'.
 */
public final class AhoCorasickUtils {

    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        Node fail;
        /** Length of the longest word ending here (following fail links included), 0 if none. */
        int wordLength;
    }

    private static volatile Node root = new Node();

    private AhoCorasickUtils() {
    }

    /** Replaces the word list; empty words are skipped. */
    public static void setWords(Collection<String> words) {
        Node r = new Node();
        if (words != null) {
            for (String w : words) {
                if (w == null || w.trim().isEmpty()) {
                    continue;
                }
                String word = w.trim().toLowerCase();
                Node n = r;
                for (int i = 0; i < word.length(); i++) {
                    char c = word.charAt(i);
                    Node child = n.next.get(c);
                    if (child == null) {
                        child = new Node();
                        n.next.put(c, child);
                    }
                    n = child;
                }
                // Reaching the same node again, as for a duplicate word, keeps one entry.
                n.wordLength = Math.max(n.wordLength, word.length());
            }
        }
        // Breadth-first order sets a node's fail link before its children need it. A fail target
        // is always shallower, so its wordLength is already final when copied at 64.
        Queue<Node> queue = new ArrayDeque<>();
        for (Node child : r.next.values()) {
            child.fail = r;
            queue.add(child);
        }
        while (!queue.isEmpty()) {
            Node n = queue.poll();
            for (Map.Entry<Character, Node> e : n.next.entrySet()) {
                Node child = e.getValue();
                Node f = n.fail;
                // Only root has a null fail. Falling past it means no proper suffix continues with
                // this character, so the child fails to root.
                while (f != null && !f.next.containsKey(e.getKey())) {
                    f = f.fail;
                }
                child.fail = f == null ? r : f.next.get(e.getKey());
                // Keeps the longest word ending here, counting suffix words, so a scan needs one
                // look per character. With "she" and "he", the "she" node keeps 3 and the "sh"
                // node takes 2 through its fail link.
                child.wordLength = Math.max(child.wordLength, child.fail.wordLength);
                queue.add(child);
            }
        }
        // The new automaton is published only once complete, through the volatile field, so a
        // concurrent scan sees either the old one or the whole new one.
        root = r;
    }

    public static boolean containsSensitiveWord(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Read once, so a setWords during the scan cannot mix two automata.
        Node r = root;
        Node n = r;
        String lower = text.toLowerCase();
        for (int i = 0; i < lower.length(); i++) {
            n = step(r, n, lower.charAt(i));
            if (n.wordLength > 0) {
                return true;
            }
        }
        return false;
    }

    /** text with every character of every match replaced by '*'. */
    public static String shieldWord(String text) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        Node r = root;
        Node n = r;
        char[] out = text.toCharArray();
        for (int i = 0; i < text.length(); i++) {
            // Lowering one char at a time keeps index i aligned with out. Lowering the whole
            // string can change its length.
            n = step(r, n, Character.toLowerCase(text.charAt(i)));
            // Masking the longest word also covers the shorter ones ending at i, since they are
            // its suffixes. For word "ab" in "xAb", at i = 2 wordLength is 2, giving "x**".
            // wordLength never exceeds i + 1, since a node's depth is at most the characters read.
            for (int k = 0; k < n.wordLength; k++) {
                out[i - k] = '*';
            }
        }
        return new String(out);
    }

    private static Node step(Node r, Node n, char c) {
        // Root never fails. A character with no path from root leaves the scan at root.
        while (n != r && !n.next.containsKey(c)) {
            n = n.fail;
        }
        Node next = n.next.get(c);
        return next == null ? r : next;
    }
}
