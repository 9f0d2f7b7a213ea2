/*
 * Deep-copies an object graph by writing it with Java serialization into a byte array and reading
 * it back as new objects.
 */
package com.evvitor.baselibrary.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BaseUtil {

    /**
     * 深拷贝（序列化），对象及其内容须可序列化
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopyList(T src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            // Closing the stream flushes its buffered data, so toByteArray sees every byte
            // written.
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // A member that cannot be serialized (NotSerializableException), or a failed read,
            // surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
