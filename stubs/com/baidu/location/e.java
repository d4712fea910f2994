/*
 * Stand-in for the location SDK's client class (com.baidu.location.e). The Application only holds
 * a field of this type and never calls it, so the class is empty.
 */
package com.baidu.location;

/**
 * An empty class with no members.
 */
public class e {
}
