/*
 * Keeps a triangle mesh whose vertex slots each hold a coordinate index plus u and v, and turns it
 * into queued render work. Triangles arrive through addTriangle, or by appending another object's
 * mesh with mergeInto. build then derives the center, an eight-corner bounding box added to the
 * mesh coordinates, smoothed vertex normals and an empty render state list. cullAndQueue builds
 * the world transform from center, rotation and translations, moves it into camera space, tests
 * the box against the view volume and adds each render state to the engine's render list.
 * cullAndQueue and resetProjectionCache read engine, and cullAndQueue needs renderStates, so the
 * engine must be set and build or setupRendering run first. Scratch transforms are shared
 * statically: one set for the render thread and one per other thread.
 */
package unnamed;

import com.threed.jpct.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Object3D implements Serializable {
    public static final Visibility ZERO_INDEX = new Visibility(0);
    /**
     * Next id to hand out; each constructor takes it as its id and name suffix, then advances it
     * by one.
     */
    public static int objectCounter = 0;
    /**
     * Six scratch transforms for the render thread, or for any thread while no render thread is
     * set; getCachedMatrix creates them on first use.
     */
    public static transient Transform[] matrixCache;
    /**
     * Six scratch transforms per other thread, keyed by thread id and touched only under the
     * Object3D class lock.
     */
    public static transient HashMap<Long, Transform[]> threadMatrixCache;
    public static Transform spareTransform;
    /**
     * Lowest and highest coordinate index seen by addTriangle in a counted triangle; both start at
     * zero.
     */
    public int minCoordIndex;
    public int maxCoordIndex;
    public RenderEngine engine;
    /**
     * Indexed [stage][polygon]; mergeInto copies them per polygon and checkTextures reads the
     * first polygon's id of each stage.
     */
    public int[][] multiTextureIds;
    public int[][] multiTextureModes;
    public int id = 0;
    public String name = "";
    public int stageCount = 0;
    public boolean hasMultiTexture = false;
    /**
     * Null until setupRendering, which does nothing once the list exists; cullAndQueue queues one
     * render-list entry per element.
     */
    public transient ArrayList<GlState> renderStates = null;
    public boolean dynamic = false;
    public boolean needsUpdate = false;
    public boolean batchRendering = true;
    public int stateIndex = -1;
    public boolean staticData = true;
    /**
     * Eight rows of seven floats, made by resetProjectionCache; a first entry of -9999 marks a row
     * as reset.
     */
    public transient float[][] projectionCache = null;
    /**
     * World transform from the last cullAndQueue call, saved before the camera's move and rotation
     * are applied.
     */
    public Transform worldTransform = new Transform();
    public Transform rotation = new Transform();
    public Transform translation = new Transform();
    public Transform originTranslation = new Transform();
    public Transform cameraMatrix = new Transform();
    public Transform transformBuffer = new Transform();
    /**
     * When true, addTriangle makes a new coordinate for every corner instead of reusing one at the
     * same position.
     */
    public boolean skipVertexSharing;
    /**
     * With lazyTransforms, getTransform stores its result here and copies it out while it stays
     * set; the spare is reused for that store before a new one is allocated.
     */
    public Transform cachedTransform;
    public Transform spareCachedTransform;
    public Transform reserveTransform;
    public transient ObjectExtension extension;
    public Object userObject;
    public boolean built;
    public boolean shared;
    public boolean visible;
    public boolean culled;
    public RGBColor color;
    /**
     * -1 until checkTextures runs, which sets 0; checkTextures answers true only for a positive
     * value.
     */
    public transient int textureState;
    public MeshData mesh;
    public VertexData vertexData;
    public int[] textures;
    public Object3D[] parents;
    /**
     * Mean corner position from calcCenter; getTransform and cullAndQueue rotate about this point.
     */
    public float centerX;
    public float centerY;
    public float centerZ;
    /**
     * Point whose camera-space depth orders the object when sortByDepth is set; calcCenter resets
     * it to the center.
     */
    public float sortX;
    public float sortY;
    public float sortZ;
    public boolean attached;
    public boolean lazyTransforms;
    public int renderMode;
    public boolean sortByDepth;
    public boolean cullingEnabled;
    public boolean lightingEnabled;
    public boolean hasBoundingBox;
    public float scale;
    public boolean singleTexture;
    public boolean transparent;
    public int transparency;

    static {
        new ArrayList<>();
        // Both caches start null so getCachedMatrix builds them on first use.
        matrixCache = null;
        threadMatrixCache = null;
        new Transform();
        spareTransform = new Transform();
    }

    /**
     * maxPolys sizes the storage: three vertex slots per triangle plus eight, and one texture
     * entry per triangle, so 100 gives 308 slots and 100 entries. With 0 or -1 only a one-slot
     * mesh is made and vertexData and textures stay null, which makes the object stripped.
     */
    public Object3D(int maxPolys) {
        new Transform();
        this.skipVertexSharing = false;
        this.cachedTransform = null;
        this.spareCachedTransform = null;
        this.reserveTransform = null;
        this.extension = null;
        this.userObject = null;
        this.built = false;
        this.shared = false;
        this.visible = true;
        this.culled = false;
        this.color = new RGBColor();
        this.textureState = -1;
        if (maxPolys != -1 && maxPolys != 0) {
            int maxVertices = maxPolys * 3 + 8;
            this.mesh = new MeshData(maxVertices);
            this.vertexData = new VertexData(maxVertices, this.mesh);
            this.textures = new int[maxPolys];
        } else {
            this.mesh = new MeshData(1);
        }
        this.parents = new Object3D[1];
        this.rotation.setIdentity();
        this.translation.setIdentity();
        this.originTranslation.setIdentity();
        this.centerX = 0.0f;
        this.centerY = 0.0f;
        this.centerZ = 0.0f;
        this.sortX = 0.0f;
        this.sortY = 0.0f;
        this.sortZ = 0.0f;
        // Ids come from the shared counter, so the third object created gets id 2 and the name
        // object2.
        this.id = objectCounter;
        objectCounter = this.id + 1;
        this.name = "object" + this.id;
        this.mesh.polygonCount = 0;
        this.attached = true;
        this.lazyTransforms = false;
        // Only maxPolys 0 skips these defaults, leaving culling and lighting false; -1 still gets
        // them.
        if (maxPolys != 0) {
            this.renderMode = 0;
            this.sortByDepth = false;
            this.cullingEnabled = true;
            this.lightingEnabled = true;
            this.color = new RGBColor();
            this.hasBoundingBox = false;
        }
        this.scale = 1.0f;
    }

    /**
     * Appends one textured triangle and returns polygonCount - 1. Each corner takes the next
     * vertex slot, holding a coordinate index plus its own u and v, so corners at a shared
     * position may still carry different texture coordinates. A texture of -1 is stored as 0. The
     * triangle is counted only if its three coordinate indices differ; when it is not, or when
     * space runs out, the result is the previous polygon's index, or -1 if there is none.
     */
    public final int addTriangle(float x1, float y1, float z1, float u1, float v1, float x2, float y2, float z2, float u2, float v2, float x3, float y3, float z3, float u3, float v3, int texture, int polyID, boolean doChecks, int[] texBuf) {
        int idx1;
        int idx2;
        int idx3;
        if (texture == -1) {
            texture = 0;
        }
        try {
            int pos = this.mesh.usedVertices;
            // Needs more than three free slots: with 308 slots a triangle starting at slot 303
            // fits (306 < 308), while one starting at 306 is logged and dropped.
            if (pos + 3 < this.mesh.maxVertices) {
                int trianglePos = this.mesh.polygonCount;
                // findCoord gives -1 when no coordinate sits at that position yet, so addCoord
                // creates one; skipVertexSharing always takes this path.
                if (!this.skipVertexSharing) {
                    idx1 = this.vertexData.findCoord(x1, y1, z1);
                } else {
                    idx1 = -1;
                }
                if (idx1 == -1) {
                    idx1 = this.vertexData.addCoord(x1, y1, z1);
                }
                this.mesh.coordIndices[pos] = idx1;
                this.vertexData.uCoords[pos] = u1;
                this.vertexData.vCoords[pos] = v1;
                this.mesh.usedVertices++;
                int pos2 = this.mesh.usedVertices;
                // The row at polygonCount gets corner 0 here and corner 1 next, but corner 2 and
                // the texture only once the triangle is accepted.
                this.mesh.polygons[trianglePos][0] = pos;
                if (!this.skipVertexSharing) {
                    idx2 = this.vertexData.findCoord(x2, y2, z2);
                } else {
                    idx2 = -1;
                }
                if (idx2 == -1) {
                    idx2 = this.vertexData.addCoord(x2, y2, z2);
                }
                this.mesh.coordIndices[pos2] = idx2;
                this.vertexData.uCoords[pos2] = u2;
                this.vertexData.vCoords[pos2] = v2;
                this.mesh.usedVertices++;
                int pos3 = this.mesh.usedVertices;
                this.mesh.polygons[trianglePos][1] = pos2;
                if (!this.skipVertexSharing) {
                    idx3 = this.vertexData.findCoord(x3, y3, z3);
                } else {
                    idx3 = -1;
                }
                if (idx3 == -1) {
                    idx3 = this.vertexData.addCoord(x3, y3, z3);
                }
                this.mesh.coordIndices[pos3] = idx3;
                this.vertexData.uCoords[pos3] = u3;
                this.vertexData.vCoords[pos3] = v3;
                this.mesh.usedVertices++;
                // degenerate triangles are not counted as polygons
                if (idx3 != idx1 && idx3 != idx2 && idx2 != idx1) {
                    // A triangle failing this test still keeps its three slots in usedVertices,
                    // and the next triangle overwrites its half-filled row.
                    if (idx3 < this.minCoordIndex) {
                        this.minCoordIndex = idx3;
                    }
                    if (idx2 < this.minCoordIndex) {
                        this.minCoordIndex = idx2;
                    }
                    if (idx1 < this.minCoordIndex) {
                        this.minCoordIndex = idx1;
                    }
                    if (idx3 > this.maxCoordIndex) {
                        this.maxCoordIndex = idx3;
                    }
                    if (idx2 > this.maxCoordIndex) {
                        this.maxCoordIndex = idx2;
                    }
                    if (idx1 > this.maxCoordIndex) {
                        this.maxCoordIndex = idx1;
                    }
                    this.mesh.polygons[trianglePos][2] = pos3;
                    this.textures[trianglePos] = texture;
                    this.mesh.polygonCount++;
                }
            } else {
                Logger.log("Polygon index out of range - object is too large!", 0);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An array too small for the next write is logged, not thrown; slots already filled
            // for this triangle stay counted in usedVertices.
            Logger.log("Polygon index out of range - object is too large!", 0);
        }
        return this.mesh.polygonCount - 1;
    }

    /**
     * Appends this mesh to obj. Vertex slots shift by obj's used vertices, coordinate indices by
     * its coordinate count, and polygons by its polygon count. obj's arrays are not grown, so they
     * must already hold both meshes. The texture ids and modes of every stage are copied, the
     * multi-texture coordinates of stage 0 only.
     */
    public final void mergeInto(Object3D obj) {
        MeshData dat = obj.mesh;
        // Offsets are the target's counts before the merge: if obj holds 30 slots, 12 coordinates
        // and 10 polygons, this mesh's polygon 0 lands in row 10, slot 4 becomes 34 and coordinate
        // index 3 becomes 15.
        int vertexOffset = dat.usedVertices;
        int indexOffset = dat.coordCount;
        int polyOffset = dat.polygonCount;
        VertexData buf = this.vertexData;
        // Multi-texture coordinates move only when this object has them; the target turns
        // multi-texture and keeps the larger stage count.
        if (buf != null && buf.multiU != null) {
            obj.hasMultiTexture = true;
            obj.stageCount = Math.max(obj.stageCount, this.stageCount);
            obj.vertexData.ensureMultiTexture();
            for (int i = 0; i < 1; i++) {
                float[] xTarget = obj.vertexData.multiU[i];
                float[] yTarget = obj.vertexData.multiV[i];
                float[] xSource = this.vertexData.multiU[i];
                float[] ySource = this.vertexData.multiV[i];
                for (int slot = 0; slot < this.mesh.usedVertices; slot++) {
                    xTarget[slot + vertexOffset] = xSource[slot];
                    yTarget[slot + vertexOffset] = ySource[slot];
                }
            }
        }
        if (this.multiTextureIds != null) {
            for (int stage = 0; stage < this.multiTextureIds.length; stage++) {
                // Created on first need, with this object's stage count and one column per target
                // texture entry.
                if (obj.multiTextureIds == null) {
                    obj.multiTextureIds = new int[this.multiTextureIds.length][obj.textures.length];
                    obj.multiTextureModes = new int[this.multiTextureIds.length][obj.textures.length];
                }
                System.arraycopy(this.multiTextureIds[stage], 0, obj.multiTextureIds[stage], polyOffset, this.mesh.polygonCount);
                System.arraycopy(this.multiTextureModes[stage], 0, obj.multiTextureModes[stage], polyOffset, this.mesh.polygonCount);
            }
        }
        VertexData sourceBuf = this.vertexData;
        if (sourceBuf != null) {
            float[] uNew = obj.vertexData.uCoords;
            float[] vNew = obj.vertexData.vCoords;
            int[] idxNew = obj.mesh.coordIndices;
            float[] uOld = sourceBuf.uCoords;
            float[] vOld = sourceBuf.vCoords;
            int[] idxOld = this.mesh.coordIndices;
            int count = this.mesh.usedVertices;
            // Each slot's u and v go to the shifted slot, and its coordinate index is shifted to
            // where the coordinates are copied below.
            for (int slot = 0; slot < count; slot++) {
                uNew[slot + vertexOffset] = uOld[slot];
                vNew[slot + vertexOffset] = vOld[slot];
                idxNew[slot + vertexOffset] = idxOld[slot] + indexOffset;
            }
        }
        MeshData sourceMesh = this.mesh;
        if (sourceMesh != null) {
            int polyCount = sourceMesh.polygonCount;
            int[][] polyNew = obj.mesh.polygons;
            int[][] polyOld = sourceMesh.polygons;
            // Polygon rows hold slot numbers, so corners move by the slot offset, not the
            // coordinate offset.
            for (int poly = 0; poly < polyCount; poly++) {
                int[] pNew = polyNew[poly + polyOffset];
                int[] pOld = polyOld[poly];
                pNew[0] = pOld[0] + vertexOffset;
                pNew[1] = pOld[1] + vertexOffset;
                pNew[2] = pOld[2] + vertexOffset;
            }
            // coordinates of the bounding box are not copied
            int coordsToCopy = this.mesh.bboxStart;
            // bboxStart 0 means no box, so all coordCount coordinates go; with bboxStart 40 only
            // coordinates 0 to 39 are copied.
            if (coordsToCopy == 0) {
                coordsToCopy = this.mesh.coordCount;
            }
            float[] xs = this.mesh.xCoords;
            float[] ys = this.mesh.yCoords;
            float[] zs = this.mesh.zCoords;
            float[] nxs = this.mesh.xNormals;
            float[] nys = this.mesh.yNormals;
            float[] nzs = this.mesh.zNormals;
            float[] xd = obj.mesh.xCoords;
            float[] yd = obj.mesh.yCoords;
            float[] zd = obj.mesh.zCoords;
            float[] nxd = obj.mesh.xNormals;
            float[] nyd = obj.mesh.yNormals;
            float[] nzd = obj.mesh.zNormals;
            for (int coord = 0; coord < coordsToCopy; coord++) {
                xd[coord + indexOffset] = xs[coord];
                yd[coord + indexOffset] = ys[coord];
                zd[coord + indexOffset] = zs[coord];
                nxd[coord + indexOffset] = nxs[coord];
                nyd[coord + indexOffset] = nys[coord];
                nzd[coord + indexOffset] = nzs[coord];
            }
            int textureCount = this.mesh.polygonCount;
            int[] sourceTextures = this.textures;
            if (sourceTextures != null) {
                System.arraycopy(sourceTextures, 0, obj.textures, polyOffset, textureCount);
            }
            // Counts rise only after all copying, so every offset above stays the pre-merge value.
            obj.mesh.polygonCount += this.mesh.polygonCount;
            obj.mesh.coordCount += coordsToCopy;
            obj.mesh.usedVertices += this.mesh.usedVertices;
        }
    }

    /**
     * Sets built first. Without normals it computes center, bounding box and normals in that
     * order; with normals it recomputes the center and makes a box only when bboxStart shows none.
     * setupRendering(false, true) then creates the render state list. Any exception is logged with
     * the object's name, and built stays true.
     */
    public void build() {
        try {
            this.built = true;
            if (!this.mesh.normalsCalculated) {
                calcCenter();
                calcBoundingBox();
                calcNormals();
            } else {
                calcCenter();
                if (this.mesh.bboxStart != 0) {
                    this.hasBoundingBox = true;
                } else {
                    calcBoundingBox();
                }
            }
            setupRendering(false, true);
        } catch (Exception e) {
            Logger.logException(e, 1);
            Logger.log("Couldn't build() object (" + this.name + ")! Check if the object is assigned to a world and if the TextureManager has all required textures loaded.", 0);
        }
    }

    /**
     * Passes the six values from computeBounds in order as x1, x2, y1, y2, z1, z2, holding the
     * mesh lock that calcNormals also takes.
     */
    public void calcBoundingBox() {
        synchronized (this.mesh) {
            float[] bounds = this.mesh.computeBounds();
            setBoundingBox(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        }
    }

    /**
     * Averages corner positions over all polygons, so a coordinate counts once per corner using
     * it: two triangles sharing an edge give six samples, with the two shared coordinates weighted
     * twice. Coordinates no polygon uses are ignored, an empty mesh centers at the origin, and the
     * sort point is reset to the center.
     */
    public void calcCenter() {
        MeshData dat = this.mesh;
        int count = 0;
        float xsum = 0.0f;
        float ysum = 0.0f;
        float zsum = 0.0f;
        for (int i = 0; i < dat.polygonCount; i++) {
            int[] poly = dat.polygons[i];
            for (int corner = 0; corner < 3; corner++) {
                int idx = dat.coordIndices[poly[corner]];
                xsum += dat.xCoords[idx];
                ysum += dat.yCoords[idx];
                zsum += dat.zCoords[idx];
                count++;
            }
        }
        Vector3 center;
        if (count != 0) {
            float n = count;
            center = new Vector3(xsum / n, ysum / n, zsum / n);
        } else {
            center = new Vector3(0.0f, 0.0f, 0.0f);
        }
        this.centerX = center.x;
        this.centerY = center.y;
        this.centerZ = center.z;
        this.sortX = this.centerX;
        this.sortY = this.centerY;
        this.sortZ = this.centerZ;
    }

    /**
     * Gives each coordinate a smoothed normal. Under the mesh lock, every polygon is listed under
     * the exact x, y, z of each corner, so distinct coordinates at one position share a list. Each
     * coordinate then sums the unnormalized cross products of its listed polygons, so bigger
     * triangles weigh more, and normalizes the sum. Coordinates no polygon touches keep their old
     * normal. The map is dropped afterwards and normalsCalculated is set.
     */
    public void calcNormals() {
        MeshData dat = this.mesh;
        long before = System.currentTimeMillis();
        synchronized (dat) {
            if (dat.coordPolygons == null) {
                dat.coordPolygons = new HashMap<>();
            }
            for (int i = 0; i < dat.polygonCount; i++) {
                int[] poly = dat.polygons[i];
                for (int corner = 0; corner < 3; corner++) {
                    int idx = dat.coordIndices[poly[corner]];
                    float xdat = dat.xCoords[idx];
                    float ydat = dat.yCoords[idx];
                    float zdat = dat.zCoords[idx];
                    FloatKey key = new FloatKey(3);
                    key.add(xdat);
                    key.add(ydat);
                    key.add(zdat);
                    ArrayList<Integer> list = dat.coordPolygons.get(key);
                    if (list == null) {
                        list = new ArrayList<>(3);
                        dat.coordPolygons.put(key, list);
                    }
                    list.add(IntCache.valueOf(i));
                }
            }
            for (int coord = 0; coord < dat.coordCount; coord++) {
                float xdat = dat.xCoords[coord];
                float ydat = dat.yCoords[coord];
                float zdat = dat.zCoords[coord];
                FloatKey key = new FloatKey(3);
                key.add(xdat);
                key.add(ydat);
                key.add(zdat);
                List<Integer> list = dat.coordPolygons.get(key);
                int count = 0;
                float xsum = 0.0f;
                float ysum = 0.0f;
                float zsum = 0.0f;
                if (list != null) {
                    int anz = list.size();
                    for (int entry = 0; entry < anz; entry++) {
                        int ref = list.get(entry);
                        int p0 = dat.coordIndices[dat.polygons[ref][0]];
                        int p1 = dat.coordIndices[dat.polygons[ref][1]];
                        int p2 = dat.coordIndices[dat.polygons[ref][2]];
                        float xsr = dat.xCoords[p2];
                        float ysr = dat.yCoords[p2];
                        float zsr = dat.zCoords[p2];
                        // Edges run from corner 2 to corners 0 and 1; their cross product below is
                        // twice the triangle's area in length, e.g. edges (1,0,0) and (0,1,0) give
                        // (0,0,1).
                        float f0x = dat.xCoords[p0] - xsr;
                        float f0y = dat.yCoords[p0] - ysr;
                        float f0z = dat.zCoords[p0] - zsr;
                        float f1x = dat.xCoords[p1] - xsr;
                        float f1y = dat.yCoords[p1] - ysr;
                        float f1z = dat.zCoords[p1] - zsr;
                        count++;
                        float xd = (f0y * f1z) - (f0z * f1y);
                        float yd = (f0z * f1x) - (f1z * f0x);
                        float zd = (f0x * f1y) - (f0y * f1x);
                        xsum += xd;
                        ysum += yd;
                        zsum += zd;
                    }
                }
                if (count != 0) {
                    float n = (float) Math.sqrt((zsum * zsum) + ((ysum * ysum) + (xsum * xsum)));
                    // A zero sum means the faces cancel; the tiny divisor avoids dividing by zero
                    // and leaves a zero normal.
                    if (n == 0.0f) {
                        n = 1.0E-12f;
                    }
                    float scale = 1.0f / n;
                    dat.xNormals[coord] = xsum * scale;
                    dat.yNormals[coord] = ysum * scale;
                    dat.zNormals[coord] = zsum * scale;
                }
            }
            dat.coordPolygons.clear();
            dat.coordPolygons = null;
        }
        Logger.log("Normal vectors calculated in " + (System.currentTimeMillis() - before) + "ms!", 2);
        dat.normalsCalculated = true;
    }

    /**
     * Runs once: while renderStates exists, later calls return at once. Batching is off when the
     * object is not dynamic, RendererConfig.mode is below 2 and it has fewer than 1000 polygons,
     * or whenever staticData is false; a static 500-polygon object in mode 1 is not batched, a
     * 1500-polygon one is. The list starts empty.
     */
    public void setupRendering(boolean dynamic, boolean staticData) {
        if (this.renderStates != null) {
            return;
        }
        this.dynamic = dynamic;
        boolean batch;
        if (!dynamic && RendererConfig.mode < 2 && this.mesh.polygonCount < 1000 || !staticData) {
            batch = false;
        } else {
            batch = true;
        }
        this.batchRendering = batch;
        this.staticData = staticData;
        this.stateIndex = -1;
        if (this.renderStates == null) {
            this.renderStates = new ArrayList<>(1);
        }
    }

    /**
     * Returns scratch transform id, 0 to 5, from a set owned by the calling thread. Threads other
     * than a set render thread get sets from a locked map; when a new thread arrives while three
     * sets are stored, the map is emptied first, so the other threads get fresh sets on their next
     * call. The render thread, or any thread when none is set, uses the static array without
     * locking.
     */
    public final Transform getCachedMatrix(int id) {
        if (RenderEngine.renderThread != null && Thread.currentThread() != RenderEngine.renderThread) {
            // The map is shared by all these threads, so one at a time uses it.
            synchronized (Object3D.class) {
                if (threadMatrixCache == null) {
                    Logger.log("Creating new matrix cache!", 2);
                    threadMatrixCache = new HashMap<>();
                }
                Long threadID = Thread.currentThread().getId();
                Transform[] mat = (Transform[]) threadMatrixCache.get(threadID);
                if (mat == null) {
                    if (threadMatrixCache.size() > 2) {
                        Logger.log("Clearing matrix cache!", 2);
                        threadMatrixCache.clear();
                    }
                    mat = new Transform[]{new Transform(), new Transform(), new Transform(), new Transform(), new Transform(), new Transform()};
                    threadMatrixCache.put(threadID, mat);
                }
                return mat[id];
            }
        }
        if (matrixCache == null) {
            matrixCache = new Transform[6];
            matrixCache[0] = new Transform();
            matrixCache[1] = new Transform();
            matrixCache[2] = new Transform();
            matrixCache[3] = new Transform();
            matrixCache[4] = new Transform();
            matrixCache[5] = new Transform();
        }
        return matrixCache[id];
    }

    /**
     * Fills dest, or a new transform if null: move by minus the center, rotate, then move by
     * center plus translation plus origin translation, so rotation turns about the center. With
     * center (1,0,0), no rotation and translation (5,0,0), the point (1,0,0) maps to (6,0,0). With
     * lazyTransforms the first result is kept and later calls copy it.
     */
    public Transform getTransform(Transform dest) {
        if (dest == null) {
            dest = new Transform();
        }
        if (this.lazyTransforms && this.cachedTransform != null) {
            dest.setTo(this.cachedTransform);
            return dest;
        }
        dest.setIdentity();
        // Slot 0 of this thread's scratch set is overwritten, so a caller holding slot 0 across
        // this call loses its contents.
        Transform mago = getCachedMatrix(0);
        mago.setIdentity();
        float[] matt = dest.mat[3];
        float[] matx = this.translation.mat[3];
        float[] maty = this.originTranslation.mat[3];
        float cx = this.centerX;
        float cy = this.centerY;
        float cz = this.centerZ;
        matt[0] = -cx;
        matt[1] = -cy;
        matt[2] = -cz;
        float[] magoRow = mago.mat[3];
        magoRow[0] = cx + matx[0] + maty[0];
        magoRow[1] = cy + matx[1] + maty[1];
        magoRow[2] = cz + matx[2] + maty[2];
        dest.matMul(this.rotation);
        dest.matMul(mago);
        if (this.lazyTransforms) {
            Transform spare = this.spareCachedTransform;
            if (spare != null) {
                this.cachedTransform = spare;
                this.spareCachedTransform = null;
                spare.setTo(dest);
            } else {
                Transform transform = new Transform();
                transform.setTo(dest);
                this.cachedTransform = transform;
            }
        }
        return dest;
    }

    /**
     * An object built without vertex data (maxPolys 0 or -1) has nothing to refresh from.
     */
    public boolean isStripped() {
        return this.vertexData == null;
    }

    /**
     * Marks a dynamic object's changed mesh for an update; resetProjectionCache queues it.
     */
    public void refresh() {
        this.needsUpdate = true;
    }

    /**
     * setupRendering creates the list empty, so this stays false until a state is added to it.
     */
    public boolean hasRenderStates() {
        ArrayList<GlState> states = this.renderStates;
        return states != null && states.size() > 0;
    }

    /**
     * A positive textureState answers true; nothing here makes it positive. On the first call
     * (state -1) the first polygon's texture of each stage from 1 to stageCount - 1 is prepared,
     * skipping -1, so stageCount 3 prepares multiTextureIds[0][0] and [1][0]. Every other path
     * sets the state to 0 and returns false.
     */
    public boolean checkTextures() {
        int state = this.textureState;
        if (state > 0) {
            return true;
        }
        if (state < 0) {
            if (this.multiTextureIds == null) {
                this.textureState = 0;
                return false;
            }
            TextureManager mgr = TextureManager.getInstance();
            for (int stage = 1; stage < this.stageCount; stage++) {
                int myID = this.multiTextureIds[stage - 1][0];
                if (myID != -1) {
                    mgr.prepareTexture(myID);
                }
            }
            this.textureState = 0;
            return false;
        }
        return false;
    }

    /**
     * Needs engine set. Allocates the 8-by-7 cache once and resets all eight rows through their
     * first entries. A dynamic object with needsUpdate set is also registered with the render
     * list, and needsUpdate is left set.
     */
    public final void resetProjectionCache() {
        RenderList renderList = this.engine.renderList;
        if (this.projectionCache == null) {
            this.projectionCache = new float[8][7];
        }
        float[][] cache = this.projectionCache;
        cache[0][0] = -9999.0f;
        cache[1][0] = -9999.0f;
        cache[2][0] = -9999.0f;
        cache[3][0] = -9999.0f;
        cache[4][0] = -9999.0f;
        cache[5][0] = -9999.0f;
        cache[6][0] = -9999.0f;
        cache[7][0] = -9999.0f;
        if (this.dynamic && this.needsUpdate) {
            renderList.register(this);
        }
    }

    /**
     * Applies a rotation of angle radians about the Y axis to every row, including the translation
     * row. Exact ±pi and ±pi/2 use precomputed values from Transform. Other angles reuse the last
     * sine and cosine when the angle repeats.
     */
    public void rotateY(float angle) {
        Transform transform = this.rotation;
        float cosa;
        float sina;
        if (angle == 3.1415927f) {
            cosa = Transform.COS_PI;
            sina = Transform.SIN_PI;
        } else if (angle == -3.1415927f) {
            cosa = Transform.COS_MINUS_PI;
            sina = Transform.SIN_MINUS_PI;
        } else if (angle == 1.5707964f) {
            cosa = Transform.COS_HALF_PI;
            sina = Transform.SIN_HALF_PI;
        } else if (angle == -1.5707964f) {
            cosa = Transform.COS_MINUS_HALF_PI;
            sina = Transform.SIN_MINUS_HALF_PI;
        } else {
            // The cache lives on the rotation transform, so alternating between two angles
            // recomputes each time.
            if (angle != transform.lastAngle) {
                transform.lastAngle = angle;
                transform.lastSin = (float) Math.sin(angle);
                transform.lastCos = (float) Math.cos(angle);
            }
            cosa = transform.lastCos;
            sina = transform.lastSin;
        }
        float[] matXX = transform.row0;
        // Each row's x and z become x·cos + z·sin and z·cos − x·sin; for cos 0 and sin 1 the row
        // (1,0,0) becomes (0,0,−1), and y is untouched.
        float vxnew = (matXX[2] * sina) + (matXX[0] * cosa);
        float vznew = (matXX[2] * cosa) + ((-sina) * matXX[0]);
        matXX[0] = vxnew;
        matXX[2] = vznew;
        float[] matXY = transform.row1;
        float vxnew2 = (matXY[2] * sina) + (matXY[0] * cosa);
        float vznew2 = (matXY[2] * cosa) + ((-sina) * matXY[0]);
        matXY[0] = vxnew2;
        matXY[2] = vznew2;
        float[] matXZ = transform.row2;
        float vxnew3 = (matXZ[2] * sina) + (matXZ[0] * cosa);
        float vznew3 = (matXZ[2] * cosa) + ((-sina) * matXZ[0]);
        matXZ[0] = vxnew3;
        matXZ[2] = vznew3;
        float[] matXP = transform.row3;
        float vxnew4 = (sina * matXP[2]) + (matXP[0] * cosa);
        float vznew4 = (matXP[2] * cosa) + ((-sina) * matXP[0]);
        matXP[0] = vxnew4;
        matXP[2] = vznew4;
    }

    /**
     * An existing box (bboxStart non-zero) is dropped by cutting coordCount back to bboxStart.
     * Eight corners are then added in the order x1y1z1, x1y1z2, x2y1z1, x2y1z2, x2y2z1, x2y2z2,
     * x1y2z1, x1y2z2, and bboxStart and bboxEnd get the first and last returned index. Without
     * vertexData nothing is added and hasBoundingBox is left as it was.
     */
    public void setBoundingBox(float x1, float x2, float y1, float y2, float z1, float z2) {
        MeshData msc = this.mesh;
        int start = msc.bboxStart;
        if (start != 0) {
            msc.coordCount = start;
            msc.bboxStart = 0;
            msc.bboxEnd = 0;
        }
        if (this.vertexData != null) {
            msc.bboxStart = this.vertexData.addCoord(x1, y1, z1);
            this.vertexData.addCoord(x1, y1, z2);
            this.vertexData.addCoord(x2, y1, z1);
            this.vertexData.addCoord(x2, y1, z2);
            this.vertexData.addCoord(x2, y2, z1);
            this.vertexData.addCoord(x2, y2, z2);
            this.vertexData.addCoord(x1, y2, z1);
            this.mesh.bboxEnd = this.vertexData.addCoord(x1, y2, z2);
            this.hasBoundingBox = true;
        }
    }

    /**
     * Decides visibility and queues the object. It rebuilds the world transform (through
     * getTransform when lazy, otherwise the same way), saves it in worldTransform, then adds the
     * camera's move and rotation to reach camera space. Points are tested against near, far and
     * four side planes that widen with depth. The object is hidden only when every tested point
     * lies outside one and the same plane. Otherwise each render state is queued and false is
     * returned; true means hidden.
     */
    public final boolean cullAndQueue() {
        CameraRig cam = this.engine.camera;
        float fovx = cam.fovScaleX;
        float fovy = cam.fovScaleY;
        float near = Config.nearPlane;
        Transform world = this.transformBuffer;
        float[][] om = world.mat;
        this.cameraMatrix = cam.rotation;
        MeshData dat = this.mesh;
        float[] cz = dat.zCoords;
        float[] cx = dat.xCoords;
        float[] cy = dat.yCoords;
        if (this.lazyTransforms) {
            getTransform(world);
        } else {
            world.setIdentity();
            float[] matt = om[3];
            float[] matx = this.translation.mat[3];
            float[] maty = this.originTranslation.mat[3];
            matt[0] = -this.centerX;
            matt[1] = -this.centerY;
            matt[2] = -this.centerZ;
            world.matMul(this.rotation);
            // Same composition as getTransform, with the final move applied by translate instead
            // of a scratch matrix.
            world.translate(this.centerX + matx[0] + maty[0], this.centerY + matx[1] + maty[1], this.centerZ + matx[2] + maty[2]);
        }
        this.worldTransform.setTo(world);
        CameraRig camrig = this.engine.camera;
        world.translate(-camrig.posX, -camrig.posY, -camrig.posZ);
        world.matMul(this.cameraMatrix);
        float m00 = om[0][0];
        float m01 = om[0][1];
        float m02 = om[0][2];
        float m10 = om[1][0];
        float m11 = om[1][1];
        float m12 = om[1][2];
        float m21 = om[2][1];
        float m22 = om[2][2];
        float m20 = om[2][0];
        float m30 = om[3][0];
        float m31 = om[3][1];
        float m32 = om[3][2];
        boolean mhide;
        if (this.hasBoundingBox) {
            MeshData bboxMesh = this.mesh;
            int sStart = bboxMesh.bboxStart;
            int sEnd = bboxMesh.bboxEnd;
            // with few coordinates, test them all instead of the bounding box corners
            if (sStart <= (sEnd + 1) - sStart) {
                // The box spans sEnd + 1 − sStart coordinates, eight from setBoundingBox, so
                // bboxStart 6 tests mesh coordinates 0 to 5 while bboxStart 50 tests corners 50 to
                // 57.
                sEnd = sStart - 1;
                sStart = 0;
            }
            int nearcount = 0;
            int farcount = 0;
            int leftcount = 0;
            int rightcount = 0;
            int bottomcount = 0;
            int topcount = 0;
            for (int index = sStart; index <= sEnd; index++) {
                float vz = cz[index];
                float vx = cx[index];
                float vy = cy[index];
                // xd, yd and zd are the point in camera space, combined by Interpolator.accumulate
                // from the point, one matrix column and the translation row.
                float xd = Interpolator.accumulate(vz, m20, vy * m10 + vx * m00, m30);
                float yd = Interpolator.accumulate(vz, m21, vy * m11 + vx * m01, m31);
                float zd = Interpolator.accumulate(vz, m22, vy * m12 + vx * m02, m32);
                boolean outside;
                if (zd < near) {
                    nearcount++;
                    outside = true;
                } else if (zd > Config.farPlane) {
                    farcount++;
                    outside = true;
                } else {
                    outside = false;
                }
                // At zd 10 and fovScaleX 0.5, a point is inside horizontally for xd from −5 to 5.
                float fx = zd * fovx;
                // the frustum offset is fixed at zero
                float px = 0.0f * fx;
                if (xd < (-fx) - px) {
                    leftcount++;
                    outside = true;
                } else if (xd > fx - px) {
                    rightcount++;
                    outside = true;
                }
                float fy = zd * fovy;
                float py = 0.0f * fy;
                if (yd < (-fy) - py) {
                    bottomcount++;
                    outside = true;
                } else if (yd > fy - py) {
                    topcount++;
                    outside = true;
                }
                // One point inside every plane proves part of the object visible, so the scan
                // stops and the counts stay below cnum.
                if (!outside) {
                    break;
                }
            }
            // All eight corners nearer than the near plane hide the object, but four left and four
            // right do not, since no single count reaches eight.
            int cnum = (sEnd + 1) - sStart;
            mhide = topcount == cnum || rightcount == cnum || bottomcount == cnum || leftcount == cnum || nearcount == cnum || farcount == cnum;
        } else {
            mhide = false;
        }
        if (!mhide) {
            int size = this.renderStates.size();
            for (int iter = 0; iter < size; iter++) {
                GlState state = this.renderStates.get(iter);
                // The key is the texture id plus 10000, per polygon when there are several texture
                // entries; keys above 990000 drop by 1000000, so id 985000 gives 995000 and then
                // -5000.
                if (!this.sortByDepth) {
                    int[] tex = this.textures;
                    int textureId;
                    if (tex.length > 1) {
                        textureId = tex[state.polygonIndex];
                    } else {
                        textureId = tex[0];
                    }
                    textureId += 10000;
                    float sortKey = textureId;
                    if (sortKey > 990000.0f) {
                        sortKey -= 1000000.0f;
                    }
                    this.engine.renderList.add(this, sortKey, iter, state);
                } else {
                    // With depth sorting, the key is the sort point's depth after the
                    // object-to-camera transform.
                    float depth = Interpolator.accumulate(this.sortZ, m22, this.sortY * m12 + this.sortX * m02, m32);
                    this.engine.renderList.add(this, depth, iter, state);
                }
            }
            return false;
        }
        return mhide;
    }
}
