/*
 * Builds and draws a textured cylinder segment for a panorama. The constructor fills vertices on a
 * top and a bottom ring across the panorama's start and sweep angles. It then builds
 * triangle-strip indices that zigzag between the rings and texture coordinates that spread the
 * image over them. draw binds the panorama texture and renders the strip with OpenGL ES 1.1.
 */
package com.ixvovo.ucamtablet.panorama;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class PanoramaMesh {
    private Panorama panorama;
    private FloatBuffer vertexBuffer;  
    private FloatBuffer texCoordBuffer;  
    private ShortBuffer indexBuffer;  

    public PanoramaMesh(float radius, float h, int num, Panorama panorama) {
        this.panorama = panorama;        
        buildVertices(num, radius, h, panorama.getStartAngle(), panorama.getSweepAngle());
        buildIndices(num);
        buildTexCoords(num);
    }
    
    private void buildVertices(int num, float radius, float h, float fz, float zz) {
        // Layout: num top vertices, num bottom vertices, then two axis points at h and -h, three
        // floats each.
        float[] vertices = new float[num * 3 * 2 + 6];
        // The radian step puts the first and last columns at the two ends of the sweep: num = 3
        // with a 180 degree sweep gives start, start + 90 and start + 180. num must be at least 2.
        float c = (float)((1.0f / (num - 1) * zz) * Math.PI / 180.0f);
        float init = (float)(fz * Math.PI / 180.0f);
        for (int i = 0; i < num; i++) {
            vertices[3 * i] = (float)Math.sin(i * c + init) * radius;
            vertices[3 * i + 1] = h;
            vertices[3 * i + 2] = (float)Math.cos(i * c + init) * radius;
            vertices[3 * i + 3 * num] = (float)Math.sin(i * c + init) * radius;
            vertices[3 * i + 1 + 3 * num] = -h;
            vertices[3 * i + 2 + 3 * num] = (float)Math.cos(i * c + init) * radius;
        }
        vertices[2 * num * 3] = 0.0f;
        vertices[2 * num * 3 + 1] = h;
        vertices[2 * num * 3 + 2] = 0.0f;
        vertices[2 * num * 3 + 3] = 0.0f;
        vertices[2 * num * 3 + 4] = -h;
        vertices[2 * num * 3 + 5] = 0.0f;
        vertexBuffer = toFloatBuffer(vertices);
    }
    
    private void buildIndices(int num) {
        // Four indices per column: top i, bottom i, top i+1, bottom i+1; the repeated pairs
        // between columns give zero-area triangles in the strip.
        short[] indices = new short[num * 4];
        for (int i = 0; i < num; i++) {
            indices[4 * i] = (short)i;
            indices[4 * i + 1] = (short)(i + num);
            if (i == num - 1) {
                indices[4 * i + 2] = (short)(i + 1 - num);
                indices[4 * i + 3] = (short)(i + 1);
            } else {
                indices[4 * i + 2] = (short)(i + 1);
                indices[4 * i + 3] = (short)(i + num + 1);
            }   
        }
        indexBuffer = ShortBuffer.wrap(indices);
    }   
    
    private FloatBuffer toFloatBuffer(float[] fs) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fs.length * 4);
        // GL reads a direct, native-order buffer in place; position goes back to 0 so reading
        // starts at the first float.
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(fs);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }
    
    public void draw(GL10 gl) {
        GL11 gl11 = (GL11)gl;
        gl11.glEnable(GL11.GL_TEXTURE_2D);
        gl11.glBindTexture(GL11.GL_TEXTURE_2D, panorama.getId());
        gl11.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // The count leaves off the last two indices, which hold the wrap-around from the final
        // column back to column 0.
        gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, indexBuffer.array().length - 2, GL11.GL_UNSIGNED_SHORT, indexBuffer);
        gl11.glFinish();
        gl11.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl11.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public void buildTexCoords(int num) {
        float uL = panorama.getMaxU();
        float vL = panorama.getMaxV();
        float[] texCoords = new float[num * 2 * 2];
        // u falls from maxU to 0 across the columns: with num = 3 and maxU = 1 the values are 1,
        // 0.5 and 0. Top rows take v = 0 and bottom rows take maxV.
        float du = uL / (num - 1);
        float dv = 0.0f;
        for (int i = 0; i < num ; i++) { 
            texCoords[2 * i] = uL - i * du;
            texCoords[2 * i + 1] = dv;
        }   
        for (int i = 0; i < num ; i++) { 
            texCoords[2 * i + 2 * num] = uL - i * du;
            texCoords[2 * i + 1 + 2 * num] = vL;
        }
        texCoordBuffer = toFloatBuffer(texCoords);
    }
}
