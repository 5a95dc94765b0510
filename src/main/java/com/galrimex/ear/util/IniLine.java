/*
 * Common type for the line kinds a section writes back through toString.
 */
package com.galrimex.ear.util;

interface IniLine {
}
