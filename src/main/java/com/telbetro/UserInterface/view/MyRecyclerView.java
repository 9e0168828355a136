/*
 * An empty class with no fields or methods.
 */
package com.telbetro.UserInterface.view;

public class MyRecyclerView {
}
