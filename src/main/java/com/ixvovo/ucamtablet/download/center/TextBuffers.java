/*
 * Holds four independent text parts that only grow by appending; nothing clears them. Each getter
 * returns a snapshot of everything appended so far. For example, appending "ab" and then "c" to
 * part A makes getPartA return "abc".
 */
package com.ixvovo.ucamtablet.download.center;

public class TextBuffers {
    private StringBuffer partA = new StringBuffer();
    private StringBuffer partB = new StringBuffer();
    private StringBuffer partC = new StringBuffer();
    private StringBuffer partD = new StringBuffer();

    public void appendPartA(String str) {
        this.partA.append(str);
    }

    public void appendPartB(String str) {
        this.partB.append(str);
    }

    public void appendPartC(String str) {
        this.partC.append(str);
    }

    public void appendPartD(String str) {
        this.partD.append(str);
    }

    public String getPartA() {
        return this.partA.toString();
    }

    public String getPartB() {
        return this.partB.toString();
    }

    public String getPartC() {
        return this.partC.toString();
    }

    public String getPartD() {
        return this.partD.toString();
    }
}
