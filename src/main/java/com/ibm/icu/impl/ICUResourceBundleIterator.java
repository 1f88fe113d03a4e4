/*
 * Steps through a bundle's children by position. The child count is read once in the constructor.
 * next and nextString return the entry at index and then advance, and both throw
 * NoSuchElementException once index reaches that count. reset rewinds to 0.
 */
package com.ibm.icu.impl;

import com.ibm.icu.util.UResourceTypeMismatchException;

import java.util.NoSuchElementException;

public class ICUResourceBundleIterator {

    private int index = 0;
    private int size = 0;
    private ICUResourceBundle bundle;

    public ICUResourceBundleIterator(ICUResourceBundle bndl) {
        bundle = bndl;
        // Later size changes in the bundle are not seen by this iterator.
        size = bundle.getSize();
    }

    public ICUResourceBundle next() throws NoSuchElementException {
        if (index >= size) {
            throw new NoSuchElementException();
        }

        return bundle.get(index++);
    }

    public String nextString() throws NoSuchElementException, UResourceTypeMismatchException {
        if (index >= size) {
            throw new NoSuchElementException();
        }

        // index++ is evaluated before getString runs, so a type mismatch still advances past that
        // entry.
        return bundle.getString(index++);
    }

    public void reset() {
        index = 0;
    }

    public boolean hasNext() {
        return index < size;
    }
}
