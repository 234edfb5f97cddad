/*
 * A one-method listener with no arguments and no result.
 */
package com.zaldavel.react.selverel.callback;

public interface GetViewCallback { void onViewGot(); }
