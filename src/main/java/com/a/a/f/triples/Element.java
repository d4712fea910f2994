package com.a.a.f.triples;

/**
 * One entry kept by TripleHolder.
 */
public class Element {
}
