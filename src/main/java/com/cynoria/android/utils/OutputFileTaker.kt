/*
 * Holds one mutable, nullable File reference, which is null until a caller sets it.
 */
package com.cynoria.android.utils

import java.io.File

class OutputFileTaker(var file: File? = null)
