// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: the textures by name; index 0 is the default texture.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();

    public final Texture defaultTexture = new Texture();
    public Texture[] textureArray = {defaultTexture};
    /** Texture name to index in textureArray. */
    public final Map<String, Integer> textureNames = new HashMap<>();

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public synchronized Texture getTexture(String name) {
        Integer index = textureNames.get(name);
        return index == null ? null : textureArray[index];
    }

    public synchronized void addTexture(String name, Texture texture) {
        textureArray = java.util.Arrays.copyOf(textureArray, textureArray.length + 1);
        textureArray[textureArray.length - 1] = texture;
        textureNames.put(name, textureArray.length - 1);
    }

    /** Marks the texture for upload in every context. */
    public void prepareTexture(int index) {
        textureArray[index].setUploadState(0, 1);
    }
}
