/*
 * Wraps one linked GL program: the constructor compiles and links a vertex and fragment source,
 * and the filter name decides which uniforms applyFilterParams uploads before a draw. Callers set
 * the attribute names, then drawMesh binds the quad's position and texture-coordinate buffers to
 * those attributes and draws its indexed triangles. Each method that reads locations or uploads
 * values first makes this program current with glUseProgram, since uniform uploads go to the
 * program in use. Per-filter inputs such as the selected colour and the circle and rectangle blur
 * parameters are held in fields and read whenever the parameters are applied.
 */
package com.ixvovo.ucamtablet.realtimefilter.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.ixvovo.ucamtablet.realtimefilter.GlUtil;
import com.ixvovo.ucamtablet.realtimefilter.glprocess.FilterQuad;
import com.ixvovo.ucamtablet.realtimefilter.geometry.Matrix4;
import com.ixvovo.ucamtablet.realtimefilter.geometry.Vector3;

import java.nio.Buffer;

public class ShaderProgram {
    private static String TAG = "FilterShader";
    /**
     * GL program id; 0 when compiling or linking failed, which GlUtil.createShaderProgram checks
     * for.
     */
    private int program;
    private String positionAttribName = null;
    private String texCoordAttribName = null;
    /**
     * Matched case-insensitively in applyFilterParams; a name with no matching branch uploads no
     * parameters.
     */
    private String filterName = null;
    /**
     * Selected colour as 0..1 fractions, filled by setSelectedColor and uploaded only for the
     * singlecolor filter.
     */
    private double[] selectedRgb = new double[3];
    /**
     * The default parameter objects hold 0 for radius, angle and range until the setters replace
     * them.
     */
    private RadiusParams circleParams = new RadiusParams();
    private RectParams rectParams = new RectParams();

    public ShaderProgram(String vertexSource, String fragmentSource, String filterName) {
        program = linkProgram(vertexSource, fragmentSource);
        this.filterName = filterName;
    }

    /*
     * vShaderType is {GL_VERTEX_SHADER or GL_FRAGMENT_SHADER}
     */
    private int compileShader(int vShaderType, String vSource) {
        // Returns 0 when GL cannot create the shader or compilation fails; a failed shader is
        // deleted after its info log is written.
        int shader = GLES20.glCreateShader(vShaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, vSource);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + vShaderType + ":");
                Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    private int linkProgram(String vertexSource, String fragmentSource) {
        int programID = 0;
        // The fragment shader is compiled only if the vertex shader succeeded, and a program is
        // created only if both did; any such failure leaves programID at 0.
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader != 0) {
            int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (pixelShader != 0) {
                programID = GLES20.glCreateProgram();
                if (programID != 0) {
                    GLES20.glAttachShader(programID, vertexShader);
                    // checkGlError throws, so an attach error aborts construction instead of
                    // producing a 0 id.
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glAttachShader(programID, pixelShader);
                    GlUtil.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(programID);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // A link failure deletes the program and returns 0, the same signal as a
                    // compile failure.
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        Log.e(TAG, "Could not link program: ");
                        Log.e(TAG, GLES20.glGetProgramInfoLog(programID));
                        GLES20.glDeleteProgram(programID);
                        programID = 0;
                    }
                }
            }
        }
        return programID;
    }

    /**
     * Pixel sizes are divided by textureSize, one value for both axes, to get texture coordinates,
     * since the image covers only part of the texture: a 640×480 image with textureSize 1024 gives
     * rangeMax (0.625, 0.46875) and center (0.3125, 0.234375).
     */
    public void applyFilterParams(int imageWidth, int imageHeight, float touchX, float touchY,
                                  int textureSize) {
        if ("earth".compareToIgnoreCase(filterName) == 0) {
            // Milliseconds wrapped below 100000000 before conversion to float, so this clock
            // restarts at 0 each time it wraps.
            setUniform("time", new float[]{
                    System.currentTimeMillis() % 100000000
            });
            // Centre of the image area in texture coordinates: half of the width and height
            // ratios.
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("water".compareToIgnoreCase(filterName) == 0) {
            setUniform("curtime", new float[]{
                    System.currentTimeMillis() % 100000000
            });
            // Unlike rangeMax, resolution is sent in plain pixels.
            setUniform("resolution", new float[]{
                    imageWidth, imageHeight
            });
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
        } else if ("thin".compareToIgnoreCase(filterName) == 0) {
            // Radius is half the image height in pixels (480 gives 240); strength and scale factor
            // are fixed literals and the centre is the touch point normalised by textureSize.
            setUniform("radius", new float[]{
                    (float) (imageHeight * 0.5)
            });
            setUniform("strength", new float[]{
                    -0.4f
            });
            setUniform("texCoordCenter", new float[]{
                    touchX / textureSize, touchY / textureSize
            });
            setUniform("texCoordScaledFactor", new float[]{
                    0.4f
            });
            setUniform("texSize", new float[]{
                    imageWidth, imageHeight
            });
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
        } else if ("fat".compareToIgnoreCase(filterName) == 0) {
            // Unlike thin, fat passes the touch point unnormalised, texSize as textureSize on both
            // axes, and a positive strength of 0.8.
            setUniform("radius", new float[]{
                    imageHeight * 0.5f
            });
            setUniform("strength", new float[]{
                    0.8f
            });
            setUniform("center", new float[]{
                    touchX, touchY
            });
            setUniform("texSize", new float[]{
                    textureSize, textureSize
            });
        } else if ("swirl".compareToIgnoreCase(filterName) == 0) {
            setUniform("radius", new float[]{
                    imageHeight * 0.5f
            });
            // Integer division puts the centre on whole pixels, e.g. width 641 gives 320; the
            // swirl angle is a fixed 3.
            setUniform("center", new float[]{
                    imageWidth / 2, imageHeight / 2
            });
            setUniform("angle", new float[]{
                    3
            });
            setUniform("texSize", new float[]{
                    textureSize, textureSize
            });
        } else if ("reflection".compareToIgnoreCase(filterName) == 0) {
            // Reflection and kaleidoscope need only the normalised image centre, computed as for
            // earth.
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("wave".compareToIgnoreCase(filterName) == 0) {
            // Wave gets only the extent of the image within the texture.
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
        } else if ("kaleidoscope".compareToIgnoreCase(filterName) == 0) {
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("mosaic".compareToIgnoreCase(filterName) == 0) {
            // Mosaic gets the texture size in pixels plus the image extent in texture coordinates.
            setUniform("texSize", new float[]{
                    textureSize, textureSize
            });
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
        } else if ("singlecolor".compareToIgnoreCase(filterName) == 0) {
            // Uses the fractions stored by setSelectedColor, e.g. (255, 128, 0) becomes about
            // (1.0, 0.502, 0.0).
            setUniform("selectedRGB", new float[]{
                    (float) selectedRgb[0], (float) selectedRgb[1], (float) selectedRgb[2]
            });
        } else if ("partialedge".compareToIgnoreCase(filterName) == 0) {
            // Same width and height ratios as rangeMax, under another uniform name.
            setUniform("imageSizeRatio", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
        } else if ("edgemovever".compareToIgnoreCase(filterName) == 0) {
            // Both edge-move filters take only the touch point normalised by textureSize.
            setUniform("fingerPosition", new float[]{
                    touchX / textureSize, touchY / textureSize
            });
        } else if ("edgemovehor".compareToIgnoreCase(filterName) == 0) {
            setUniform("fingerPosition", new float[]{
                    touchX / textureSize, touchY / textureSize
            });
        } else if ("instagram0".compareToIgnoreCase(filterName) == 0) {
            // instagram0 to instagram9 share one layout: type rises by 0.1 per index from 0.05 to
            // 0.95, with the image centre normalised as for earth.
            setUniform("type", new float[]{
                    0.05f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram1".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.15f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram2".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.25f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram3".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.35f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram4".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.45f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram5".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.55f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram6".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.65f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram7".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.75f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram8".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.85f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("instagram9".compareToIgnoreCase(filterName) == 0) {
            setUniform("type", new float[]{
                    0.95f
            });
            setUniform("center", new float[]{
                    imageWidth / (textureSize * 2.0f), imageHeight / (textureSize * 2.0f)
            });
        } else if ("circleblur".compareToIgnoreCase(filterName) == 0) {
            // Circle and rectangle blur both centre on the touch point in texture coordinates and
            // add the pixel size and the normalised image extent.
            setUniform("center", new float[]{
                    touchX / textureSize, touchY / textureSize
            });
            setUniform("texSize", new float[]{
                    imageWidth, imageHeight
            });
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
            // Radius comes from setCircleParams in pixels and is normalised by textureSize like
            // the centre, e.g. 256 in a 1024 texture gives 0.25.
            setUniform("radius", new float[]{
                    circleParams.getRadius() / textureSize
            });
        } else if ("rectblur".compareToIgnoreCase(filterName) == 0) {
            setUniform("center", new float[]{
                    touchX / textureSize, touchY / textureSize
            });
            setUniform("texSize", new float[]{
                    imageWidth, imageHeight
            });
            setUniform("rangeMax", new float[]{
                    (float) imageWidth / textureSize, (float) imageHeight / textureSize
            });
            // Angle is passed as stored, while range is normalised by textureSize like the other
            // lengths.
            setUniform("angle", new float[]{
                    rectParams.getAngle()
            });
            setUniform("range", new float[]{
                    rectParams.getRange() / textureSize
            });
        }
    }

    /**
     * Keeps the caller's object, so later changes to it take effect at the next applyFilterParams.
     */
    public void setCircleParams(RadiusParams circleParams) {
        this.circleParams = circleParams;
    }

    public void setRectParams(RectParams rectParams) {
        this.rectParams = rectParams;
    }

    public void setUniform(String locationName, Object obj) {
        // glUniform calls apply to the program in use, so this program is bound before the
        // location lookup and upload.
        GLES20.glUseProgram(program);
        int location = getUniformLocation(locationName);
        // A missing uniform (location -1, already logged) is skipped, so a filter's names need not
        // all exist in its shader; objects of types not handled below are ignored.
        if (location != -1) {
            if (obj instanceof Vector3) {
                GLES20.glUniform3fv(location, 1, new float[]{
                        ((Vector3) obj).x, ((Vector3) obj).y, ((Vector3) obj).z
                }, 0);
                GlUtil.checkGlError("setUniform " + obj.toString());
            }
            if (obj instanceof Matrix4) {
                GLES20.glUniformMatrix4fv(location, 1, false, ((Matrix4) obj).elements, 0);
                GlUtil.checkGlError("setUniform " + obj.toString());
            }
            if (obj instanceof float[]) {
                float[] arr = (float[]) obj;
                // Array length selects the upload: 1 to 4 floats as float, vec2, vec3 or vec4, 16
                // as an untransposed 4×4 matrix; any other length uploads nothing but still runs
                // the error check.
                switch (((float[]) obj).length) {
                    case 1:
                        GLES20.glUniform1fv(location, 1, arr, 0);
                        break;
                    case 2:
                        GLES20.glUniform2fv(location, 1, arr, 0);
                        break;
                    case 3:
                        GLES20.glUniform3fv(location, 1, arr, 0);
                        break;
                    case 4:
                        GLES20.glUniform4fv(location, 1, arr, 0);
                        break;
                    case 16:
                        GLES20.glUniformMatrix4fv(location, 1, false, arr, 0);
                        break;
                    default:
                        break;
                }
                GlUtil.checkGlError("setUniform " + GlUtil.floatArrayToString(arr));
            }
        }
    }

    public void drawMesh(FilterQuad mesh) {
        GLES20.glUseProgram(getProgram());
        GlUtil.checkGlError("glUseProgram");

        int maPositionHandle = getAttribLocation(positionAttribName);
        int maTextureHandle = getAttribLocation(texCoordAttribName);

        ((Buffer) mesh.getVertexBuffer()).position(0);
        // Positions are 3 floats per vertex and texture coordinates 2, both tightly packed (stride
        // 0).
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 0,
                mesh.getVertexBuffer());
        GlUtil.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray maPositionHandle");

        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 0,
                mesh.getOffsetBuffer());
        GlUtil.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray maTextureHandle");

        // Indices are unsigned shorts, so one mesh can address at most 65536 vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(),
                GLES20.GL_UNSIGNED_SHORT, mesh.getIndexBuffer());
        GlUtil.checkGlError("draw elements");
    }

    public void setSelectedColor(int r, int g, int b) {
        // Converts 0..255 channels to 0..1 fractions for the shader, e.g. 51 becomes 0.2.
        selectedRgb[0] = r / 255.0;
        selectedRgb[1] = g / 255.0;
        selectedRgb[2] = b / 255.0;
    }

    public void setPositionAttribName(String name) {
        positionAttribName = name;
    }

    public void setTexCoordAttribName(String name) {
        texCoordAttribName = name;
    }

    /**
     * Unlike a uniform, a missing attribute is fatal: -1 throws, so the names set through
     * createShaderProgram have to exist in the vertex shader.
     */
    public int getAttribLocation(String locationName) {
        GLES20.glUseProgram(program);
        int location = GLES20.glGetAttribLocation(program, locationName);
        GlUtil.checkGlError("glGetAttribLocation " + locationName);
        if (location == -1) {
            throw new RuntimeException("Could not get attrib location for " + locationName);
        }
        return location;
    }

    /**
     * @return The location of a uniform variable
     */
    public int getUniformLocation(String locationName) {
        GLES20.glUseProgram(program);
        int location = GLES20.glGetUniformLocation(program, locationName);
        GlUtil.checkGlError("glGetUniformLocation " + locationName);
        // Returns -1 after logging; setUniform and setUniformInt test for it and skip the upload.
        if (location == -1) {
            Log.e(TAG, "Could not get uniform location for " + locationName);
        }
        return location;
    }

    /**
     * Integer counterpart of setUniform, with the same skip when the uniform is missing.
     */
    public void setUniformInt(String locationName, int value) {
        GLES20.glUseProgram(program);
        int location = getUniformLocation(locationName);
        if (location != -1) {
            GLES20.glUniform1i(location, value);
            GlUtil.checkGlError("setUniformi " + Integer.toString(value));
        }
    }

    public int getProgram() {
        return program;
    }
}
