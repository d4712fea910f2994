/*
 * Wraps three Elements taken from an array and reads them back through getters.
 */
package com.a.a.f.triples;

public final class TripleHolder{
	 private final Element first;
	 private final Element second;
	 private final Element third;
	
	 /**
	  * Needs an array of at least three entries; any further entries are ignored.
	  */
	 public TripleHolder(Element[] result)
	 {
		this.first=result[0];
		this.second=result[1];
		this.third=result[2];
	 }
	
	 public Element getFirst() {
	  return first;
	 }
	 
	 public Element getSecond() {
	  return second;
	 }
	
	 public Element getThird() {
	  return third;
	 }
}
