/*
 * Immutable two-value pair with positional accessors; MergeUtils uses it to return a filtered
 * tuple list together with the keys it added.
 */
package org.yaml.snakeyaml.util;

final public class Tuple<T, K> {
    private final T _1;
    private final K _2;


    public T _1() {
        return _1;
    }

    public K _2() {
        return _2;
    }

    /**
     * Constructor.
     *
     * @param _1 first element.
     * @param _2 second element.
     */
    public Tuple(T _1, K _2) {
        this._1 = _1;
        this._2 = _2;
    }

}
