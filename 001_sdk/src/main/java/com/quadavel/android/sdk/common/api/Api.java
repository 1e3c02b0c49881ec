package com.quadavel.android.sdk.common.api;

/**
 * Names an api a client can be asked about, such as Games.API.
 */
public class Api<O> {
}
