/*
 * Abstract ContentProvider base that keeps a Boolean flag separately for each thread.
 */
package com.ixlerel.dev257544.app758551;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
