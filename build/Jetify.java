/*
 * Copies every entry of the input zip to the output under the same name, in the same order.
 * Entries ending in .class are parsed by ASM and passed through ClassRemapper, which sends each
 * internal type name through map; all other bytes are written as read.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites a library built on the old Android support library to the androidx classes this app
 * has, as Android's jetifier does: java Jetify.java in.jar out.jar (ASM on the class path).
 */
public class Jetify {
    /**
     * Old prefix to new prefix, in slash form; map takes the first match, so a longer prefix must
     * come before a shorter one it begins with.
     */
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (String[] n : NAMES) if (name.startsWith(n[0])) return n[1] + name.substring(n[0].length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry drops the old entry's size and CRC, which would no longer fit
                // rewritten class bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
    }
}
