package ixritro.jni;

/**
 * Anchor of the JNI binding's package; ResourceHelper looks native archives up through it.
 */
public class JNICef {
}
