package com.valvolor.app.tools;

/**
 * 发布动态用的名字，同 MultiPartStack。
 */
public class MultiPartStacks extends MultiPartStack {
}
