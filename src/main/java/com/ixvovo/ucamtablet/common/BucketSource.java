/*
 * Immutable pair of an album's bucket id and display name, both fixed by the constructor.
 */
package com.ixvovo.ucamtablet.common;

/**
 * A preset album: the bucket the gallery moves to the front, and the name it shows for it.
 */
class BucketSource {
    final String bucketId;
    final String bucketName;

    BucketSource(int type, int mediaTypes, String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }
}
