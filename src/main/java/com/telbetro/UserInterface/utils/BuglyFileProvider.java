/*
 * A FileProvider with no overrides, only a separate class name.
 */
package com.telbetro.UserInterface.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
