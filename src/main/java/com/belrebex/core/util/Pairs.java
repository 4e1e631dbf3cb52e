package com.belrebex.core.util;

public class Pairs {
    /**
     * The only way to build a Pair, since its constructor is private. The type arguments are
     * inferred from the values.
     */
    public static <T, K> Pair<T, K> newPair(T first, K second) {
        return new Pair<T, K>(first, second);
    }

    /**
     * Has no setters, so both values are fixed once built. Either value may be null.
     */
    public static class Pair<T, K> {
        private T first;
        private K second;

        private Pair(T first, K second) {
            this.first = first;
            this.second = second;
        }

        public T getFirst() {
            return first;
        }

        public K getSecond() {
            return second;
        }
    }
}
