/*
 * Static OpenGL ES 2.0 helpers for the filter shaders: an error check that turns a pending GL
 * error into an exception, program creation that returns null when compiling or linking failed,
 * and buffer and debug-string helpers.
 */
package com.ixvovo.ucamtablet.realtimefilter;

import android.opengl.GLES20;
import android.util.Log;

import com.ixvovo.ucamtablet.realtimefilter.shader.ShaderProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GlUtil {
    /**
     * Logs and throws on the first pending GL error, so placing it right after a GL call stops
     * execution at the failing step.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("FilterUtil", op + ": glError " + error + " description: " + GLES20.glGetString(error));
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static ShaderProgram createShaderProgram(String vertexSource,
                                                    String fragmentSource, String positionAttribName,
                                                    String texCoordAttribName, String filterName) {
        ShaderProgram shader = new ShaderProgram(vertexSource, fragmentSource, filterName);
        // A program id of 0 means compile or link failed; callers get null rather than a program
        // they cannot draw with.
        if (shader.getProgram() == 0) {
            shader = null;
            Log.d("FilterUtil", "create shader fail!");
        } else {
            shader.setPositionAttribName(positionAttribName);
            shader.setTexCoordAttribName(texCoordAttribName);
        }
        return shader;
    }

    public static String floatArrayToString(float[] array) {
        String ret = "array: ";
        for (int i = 0; i < array.length; i++) {
            ret += Float.toString(array[i]) + ", ";
        }
        return ret;
    }

    public static ByteBuffer createByteBuffer(byte[] array) {
        ByteBuffer arrayBuffer = ByteBuffer.allocateDirect(array.length);
        // A direct, native-order buffer, rewound to 0 after filling so GL reads from the first
        // byte.
        arrayBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) arrayBuffer).position(0);
        arrayBuffer.put(array);
        ((Buffer) arrayBuffer).position(0);
        return arrayBuffer;
    }
}
