// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the GL state of a frame buffer. It keeps the
// bookkeeping the callers read (texture ids, units, colours) and draws nothing itself.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlRenderer {
    /** GL10 combine modes by an object's texture stage mode. */
    public static int[] combineModes = {GL10.GL_MODULATE, GL10.GL_ADD, GL10.GL_REPLACE, GL10.GL_DECAL};
    /** The GL of the renderer made last: the current context. */
    private static Object currentContext;
    private static int nextContextId = 1;

    public final GL10 gl;
    public final GL11 gl11;
    public final Object glContext;
    public final int contextId = nextContextId++;
    public boolean disposed;
    public boolean initialized;
    public boolean shaderMode;
    public boolean shaderActive;
    public boolean blending;
    public float lastNear;
    public float lastFar;
    public Object cachedState;
    public final Collection<Texture> texturesToFree = new ArrayList<>();
    public final Collection<Texture> uploadedTextures = new ArrayList<>();
    public final Collection<Object> drawQueue = new ArrayList<>();
    public final Collection<Integer> vboIds = new ArrayList<>();
    public final TextureManager textureManager = TextureManager.getInstance();
    public ShaderProgram shaderProgram;
    public int lastState = -1;
    public int maxTextureUnits = 4;
    public int usedTextureUnits = 1;
    public final int[] lastTextureIds = new int[4];
    public final int[] lastTextureModes = new int[4];
    public final int[] boundTextures = new int[4];
    public final int[] textureTargets = new int[4];
    public final boolean[] unitEnabled = new boolean[4];
    public final float[] ambientColor = new float[4];
    public final float[] objectColor = new float[4];
    private int nextTextureId = 1;

    public GlRenderer(GL10 gl) {
        this.gl = gl;
        this.gl11 = gl instanceof GL11 ? (GL11) gl : null;
        this.glContext = gl;
        currentContext = gl;
    }

    public Object getCurrentContext() {
        return currentContext;
    }

    public void unloadTexture(Texture texture) {
        texture.markUnloaded(contextId);
        uploadedTextures.remove(texture);
    }

    public void freeTextures() {
        for (Texture texture : texturesToFree) {
            texture.markUnloaded(contextId);
        }
        texturesToFree.clear();
    }

    public void deleteVbo(Integer id) {
        vboIds.remove(id);
    }

    /** Starts a frame; the first one initialises the renderer. */
    public void setupFrame(RenderEngine engine, WorldScene scene) {
        initialized = true;
    }

    public void beginDraw() {
    }

    public void endDraw() {
    }

    public void enableBlending(int mode) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        blending = true;
    }

    /** Gives the texture an id for this context. */
    public void uploadTexture(Texture texture) {
        texture.setTextureId(contextId, nextTextureId++);
        uploadedTextures.add(texture);
    }

    public void setShader(ShaderProgram program) {
        shaderActive = program != null;
    }

    public void bindTexture(int unit, Texture texture) {
        boundTextures[unit] = texture.getTextureId(contextId);
    }

    public void setCombineMode(int unit, int mode) {
        lastTextureModes[unit] = mode;
    }

    public void disableUnit(int unit) {
        unitEnabled[unit] = false;
    }

    public void disableMultiTexturing() {
        for (int unit = 1; unit < unitEnabled.length; unit++) {
            unitEnabled[unit] = false;
        }
    }
}
