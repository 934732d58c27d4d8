/*
 * Finds shader sources in the magiclens asset folder, reads and decrypts them through
 * ImageProcessJni, and builds ShaderProgram objects cached by fragment file name. The constructor
 * sorts the folder listing into vertex and fragment lists; getShader pairs a fragment file with a
 * vertex file, compiles both and tags the program with a filter name cut from the file name, which
 * ShaderProgram uses to pick its uniforms. Because it compiles GL shaders, getShader needs a
 * current GL context on the calling thread.
 */
package com.ixvovo.ucamtablet.realtimefilter.shader;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.realtimefilter.GlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ShaderLoader {
    private final String YUV_SHADER_NAME = "yuv2rgb";
    private final String SHADER_DIR = "magiclens";
    private final String POSITION_ATTRIB_NAME = "aPosition";
    private final String TEXCOORD_ATTRIB_NAME = "aTextureCoord";
    private AssetManager assets;
    private ArrayList fragmentShaderFiles = new ArrayList();
    private ArrayList vertexShaderFiles = new ArrayList();
    private ShaderProgram currentShader = null;
    /**
     * Keyed by fragment file name; holds the ShaderProgram built for it, or null when building
     * failed.
     */
    private HashMap shaderCache = new HashMap();

    public ShaderLoader(Context context) {
        assets = context.getAssets();
        try {
            scanShaderFiles(assets.list(SHADER_DIR));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names containing .vs count as vertex shaders and every other entry as fragment shaders; the
     * yuv2rgb pair is kept out of both lists.
     */
    private void scanShaderFiles(String[] files) {
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            if (file.contains(".vs")) {
                vertexShaderFiles.add(file);
            } else {
                fragmentShaderFiles.add(file);
            }
            vertexShaderFiles.remove(YUV_SHADER_NAME + ".vs");
            fragmentShaderFiles.remove(YUV_SHADER_NAME + ".fs");
        }
    }

    /**
     * Takes the part after the last underscore up to its first dot, e.g. "lens_swirl.fs" gives
     * "swirl"; that last part has to contain a dot.
     */
    private String getShaderType(String filename) {
        String type = null;
        String[] arr = filename.split("_");
        if (arr != null) {
            type = arr[arr.length - 1];
            type = type.substring(0, type.indexOf("."));
        }
        return type;
    }

    /**
     * Lines are joined without line breaks and passed to ImageProcessJni.decrypt; a read error
     * keeps what was read so far, a decrypt failure yields null.
     */
    private String readShaderSource(InputStream inputStream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String code = "";
        try {
            while ((line = in.readLine()) != null) {
                code += line;
            }
        } catch (IOException e) {
        }
        try {
            code = ImageProcessJni.decrypt(code);
        } catch (Exception ex) {
            ex.printStackTrace();
            code = null;
        }
        return code;
    }

    public ShaderProgram getShader(String filename) {
        ShaderProgram shader = null;
        // A null cache entry reads as a miss, so a file whose build failed is rebuilt on the next
        // request.
        if (shaderCache.get(filename) != null) {
            shader = (ShaderProgram) shaderCache.get(filename);
        } else {
            String fragmentshader = null;
            String vertexshader = null;
            String defaultVertexShaderFile = filename.replace(".fs", ".vs");
            // Prefers the vertex file with the same base name, then the first listed vertex file,
            // and keeps the derived name when the list is empty.
            if (!vertexShaderFiles.contains(defaultVertexShaderFile)) {
                if (vertexShaderFiles.size() > 0) {
                    defaultVertexShaderFile = (String) vertexShaderFiles.get(0);
                }
            }

            InputStream fs = null;
            InputStream vs = null;
            // An open failure is only printed; any source not yet read stays null and is still
            // passed to createShaderProgram.
            try {
                fs = assets.open(SHADER_DIR + "/" + filename);
                fragmentshader = readShaderSource(fs);
                vs = assets.open(SHADER_DIR + "/" + defaultVertexShaderFile);
                vertexshader = readShaderSource(vs);
            } catch (IOException e) {
                e.printStackTrace();
            }

            shader = GlUtil.createShaderProgram(vertexshader, fragmentshader,
                    POSITION_ATTRIB_NAME, TEXCOORD_ATTRIB_NAME, getShaderType(filename));
            if (shader == null) {
                Log.v("ImportShaders", "create shader failed! file: " + filename);
            }
            shaderCache.put(filename, shader);
        }
        return shader;
    }
}
