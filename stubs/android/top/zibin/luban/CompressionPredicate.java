/*
 * Stand-in for Luban (top.zibin.luban, not on Maven Central): apply(path) says whether the image at
 * path is compressed (false: it passes through unchanged).
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
