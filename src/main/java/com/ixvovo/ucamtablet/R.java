package com.ixvovo.ucamtablet;

/* 注意：这个类是自动生成的.  */
public final class R {
}
