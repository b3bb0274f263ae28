// Stand-in for ExoPlayer's DataSpec (com.google.android.exoplayer2.upstream): the project only passes it on, so it has no members.
package com.google.android.exoplayer2.upstream;

public final class DataSpec {
}
