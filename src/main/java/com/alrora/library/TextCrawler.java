package com.alrora.library;

/**
 * Declared as a field in the update pages but never used.
 */
public class TextCrawler {

}
