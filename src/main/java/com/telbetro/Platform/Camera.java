/*
 * Declares an empty public Camera class in the platform package.
 */
package com.telbetro.Platform;

public class Camera {
}
