/*
 * Declares an empty public class in the symbol library package, with no members.
 */
package com.telbetro.UserInterface.fragment.symbolLibrary;

public class LineSymbolFragment {
}
