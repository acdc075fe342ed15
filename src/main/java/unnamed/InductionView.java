/*
 * Shows two 3DS models, a magnet and an anchor, in OpenGL: the anchor spins at angularVelocity,
 * and a text overlay shows the resulting induced voltage. The constructor sets up a GL renderer, a
 * gesture detector and the text view, then starts frameLoop on a Handler. Every 40 ms frameLoop
 * advances elapsedTime, turns the anchor and rewrites the text. ModelRenderer runs on the GL
 * thread: onSurfaceChanged rebuilds the WorldScene and, for the first view only, loads the models
 * into a new RenderEngine; onDrawFrame turns the camera by any pending drag, then culls, sorts and
 * draws the engine's objects. The static activeView lets a later instance take over the earlier
 * one's scene, engine, models and simulation values by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branobex.physicsapp.R;
import com.threed.jpct.*;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView whose fields are shared by three threads of control: the constructor and
 * frameLoop run on the thread whose Looper backs handler, ModelRenderer runs on the GL thread, and
 * touch input feeds dragDeltaX through the gesture detector.
 */
public class InductionView extends GLSurfaceView {

    /**
     * Replaced in onSurfaceChanged each time the surface is created or resized. onDrawFrame reads
     * it without a null check, which holds because GLSurfaceView always calls onSurfaceChanged
     * before the first onDrawFrame.
     */
    public WorldScene scene;
    /**
     * Created only while activeView is still null, so only the first view builds it; later views
     * receive the same instance through the reflective copy in the constructor.
     */
    public RenderEngine engine;
    /**
     * Wall-clock milliseconds of the last frameLoop step. frameLoop takes its time step as now
     * minus this value, so every restart of the loop resets it; otherwise the first step after a
     * pause would turn the anchor by the whole paused interval.
     */
    public long lastFrameTime;
    //Model objects
    public Object3D magnet;
    /**
     * The model that frameLoop turns about Y. It stays null until the first onSurfaceChanged has
     * loaded the models, which is why frameLoop and resetSimulation check it before use.
     */
    public Object3D anchor;
    // State variables
    public float inducedVoltage;
    /**
     * Angular speed in radians per second. It sets how far the anchor turns per step, enters the
     * voltage formula twice (amplitude and sine frequency) and is shown divided by pi.
     */
    public double angularVelocity;
    /**
     * Seconds since the last resetSimulation, summed from frameLoop deltas; it is the t in
     * sin(omega * t), so resetting it restarts the voltage curve at zero.
     */
    public float elapsedTime;
    /**
     * While true, frameLoop stops posting itself again after its current run. resetSimulation sets
     * it to true first and false last, and onPause sets it without removing callbacks already
     * queued.
     */
    public boolean paused;
    // Rotation
    public float dragDeltaX;
    /**
     * Final, so the reflective copy in the constructor skips it and each view starts with a zero
     * vector. Drags add to its x component and are never subtracted, so the vector keeps the whole
     * drag history.
     */
    public final Vector3 rotation = new Vector3();
    /**
     * Fully overwritten on every frame that applies a drag, so its earlier contents do not carry
     * into the result.
     */
    public Transform worldMatrix = new Transform();
    /**
     * Assigned in the constructor after the reflective copy, so each view uses its own detector
     * bound to itself.
     */
    public GestureDetector gestureDetector;

    /**
     * Holds the single character U+03C0 that frameLoop appends after the angular speed.
     */
    public String piSymbol;
    /**
     * The overlay text view added to the host activity. The constructor replaces any copied
     * instance with a new one, so only the newest view's text is rewritten.
     */
    public TextView infoText;
    /**
     * Set by the first view whose surface is configured and never reset in this class. Its
     * non-null value decides two things: the constructor copies its fields, and onSurfaceChanged
     * skips building the engine and models.
     */
    public static InductionView activeView;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * running the constructor, and frameLoop always runs there.
     */
    public Handler handler;

    /**
     * The Activity context is required, not just any Context: it is cast to Activity further down
     * to attach the text overlay, and a different context type would throw ClassCastException.
     */
    public InductionView(Context context) {
        super(context);

        // Take over the state of the previously created view
        if (activeView != null) {
            // Copying comes first, so each later assignment in this constructor overrides the
            // copied value. Any field not reassigned here, such as scene, engine, magnet, anchor,
            // angularVelocity and elapsedTime, keeps the earlier view's value.
            try {
                // Copies every declared non-final field from activeView (final rotation and
                // frameLoop stay this view's own), so this view continues with the
                // same scene, engine, models and simulation values. Fields assigned further down
                // in this constructor (gestureDetector, piSymbol, infoText, handler,
                // lastFrameTime) are overwritten again afterwards.
                Field[] fields = InductionView.class.getDeclaredFields();
                for (Field f : fields) {
                    if (java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
                    f.setAccessible(true);
                    // getDeclaredFields also returns the static activeView, and writing it back to
                    // itself changes nothing. setAccessible is needed only for fields that are not
                    // public.
                    f.set(this, f.get(activeView));
                }
            } catch (Exception exception) {
                // Report the error to Crashlytics
                Context reportContext = getContext();
                // The exception is handed to the crash reporting component before rethrowing. If
                // the component is missing, requireNonNull throws a NullPointerException with the
                // given message instead, and that exception escapes the constructor in place of
                // the original.
                FirebaseAnalytics.getInstance(reportContext);
                AppContainer app = AppContainer.getInstance();
                app.checkNotDeleted();
                CrashReporter reporter = app.components.get(CrashReporter.class);
                Objects.requireNonNull(reporter, "FirebaseCrashlytics component is not present.");
                PreferenceManager.getDefaultSharedPreferences(reportContext);
                CrashController controller = reporter.core.controller;
                Thread thread = Thread.currentThread();
                long time = System.currentTimeMillis();
                BackgroundWorker worker = controller.worker;
                // The report runs asynchronously: it is wrapped in a task that carries the time
                // and the current thread and submitted to the controller's background worker, so
                // this line does not wait for the report to be written.
                worker.submit(new WorkerTask(worker, new ExceptionTask(controller, time, exception, thread)));
                // Rethrowing makes the constructor fail, so a view whose fields were only partly
                // copied is never handed back to the caller.
                throw new RuntimeException(exception);
            }
        }
        // This keeps the screen on while the view is attached; onPause turns it off and onResume
        // turns it back on.
        this.setKeepScreenOn(true);
        // GLSurfaceView requires the config chooser to be set before setRenderer; reversing these
        // two calls throws IllegalStateException. setRenderer also starts the GL thread, which
        // later calls onSurfaceChanged and onDrawFrame.
        this.setEGLConfigChooser(new EglConfigChooser(this));
        //Set the Renderer for drawing on the GLSurfaceView
        this.setRenderer(new ModelRenderer());
        // Touch handling
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

        // Encoding for pi
        piSymbol = new String(Character.toChars(0x3C0));

        // Formatting of information text
        infoText = new TextView(getContext());
        // The text size is given in raw pixels (COMPLEX_UNIT_PX) because getDimensionPixelSize has
        // already converted the dimension resource for the screen density.
        infoText.setTextColor(getResources().getColor(R.color.colorText));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize));
        // The padding is 15 dp on the left and 10 dp on top, converted by density; with density
        // 2.0 that is 30 px and 20 px. The casts truncate toward zero.
        infoText.setPadding((int) (15 * getResources().getDisplayMetrics().density),
                (int) (10 * getResources().getDisplayMetrics().density), 0, 0);

        // Add information text to content view
        Activity hostActivity = (Activity) getContext();
        // addContentView stacks the overlay over the activity's existing content instead of
        // replacing it, with a size that wraps the text.
        hostActivity.addContentView(infoText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Start the update loop
        handler = new Handler();
        // post only queues the runnable, so its first run comes after the constructor has
        // returned. By then lastFrameTime has been set on the line below, and the first delta is
        // close to zero.
        handler.post(frameLoop);

        // Frame time variables
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * All touch handling goes to the gesture detector, and its return value is passed through, so
     * events it does not consume are reported as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }

    // -------------------- Resettable variables --------------------

    public void resetSimulation() {
        // Setting paused first means a frameLoop run already in progress will not post itself
        // again. removeCallbacksAndMessages(null) then drops every pending post on this handler,
        // so after the post at the end exactly one loop is running.
        paused = true;
        handler.removeCallbacksAndMessages(null);

        // Reset scale and rotation of the anchor
        if (anchor != null) {
            // This block rescales the anchor back to scale 1. With scale 2 the factor is 0.5, the
            // stored scale becomes 2 * 0.5 = 1, and the rotation matrix is multiplied by the same
            // factor. A factor below 0.0001, which includes any negative one, is raised to 0.0001.
            float scale = anchor.scale;
            if (scale != 0.0f) {
                float factor = 1.f / scale;
                if (factor < 0.0001f) {
                    factor = 0.0001f;
                }
                if (factor > 0.0f) {
                    anchor.scale = scale * factor;
                    anchor.rotation.scale(factor);
                } else {
                    Logger.log("Scale has to be greater than zero!", 0);
                }
            } else {
                Logger.log("Invalid scale!", 0);
            }
            // Whatever the rescale left in the rotation matrix, it is replaced by the identity,
            // followed by the same 90-degree Y turn that onSurfaceChanged gives the anchor on
            // first load. The net effect is the anchor's starting orientation.
            anchor.rotation.setIdentity();
            anchor.rotateY((float) Math.toRadians(90));
        }

        // Reset current time to 0
        elapsedTime = 0;
        // Without this the first frameLoop step would count all the time since the last step as a
        // single delta.
        lastFrameTime = System.currentTimeMillis();

        paused = false;
        // The loop restarts immediately and then keeps itself going with 40 ms posts, because
        // paused is now false.
        handler.post(frameLoop);
    }

    // -------------------- Overridden Functions --------------------

    @Override
    public void onPause() {
        // Setting paused stops frameLoop at its next run; callbacks already queued are not removed
        // here. resetSimulation in onResume removes them later.
        super.onPause();
        paused = true;
        this.setKeepScreenOn(false);
    }

    @Override
    public void onResume() {
        // Resuming always restarts the simulation: elapsedTime goes back to 0 and the anchor to
        // its starting orientation, instead of continuing from where it paused.
        super.onResume();
        resetSimulation();
        this.setKeepScreenOn(true);
    }

    // -------------------- Renderer --------------------

    public class ModelRenderer implements GLSurfaceView.Renderer {

        /**
         * Nothing is set up here; all scene setup happens in onSurfaceChanged, which GLSurfaceView
         * calls right after this on every new surface.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) { /* unused */ }

        /**
         * Runs on the GL thread for every new surface and every size change. It releases the
         * previous WorldScene's GL-side data and builds a new scene for the given size. The engine
         * and models are created only while no activeView exists, so later calls and later views
         * keep the existing engine.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Release the previous scene
            WorldScene oldScene = scene;
            // The old scene is torn down in three steps: its buffers and state are cleared, then
            // its resources, then its renderer.
            if (oldScene != null) {
                oldScene.clearBuffers();
                oldScene.clearState();
                // Resources are walked from the end so that removing each one does not shift the
                // entries still to be visited; each one is removed from the list before it is
                // released.
                for (int i = oldScene.resources.size() - 1; i >= 0; i--) {
                    SceneResource resource = oldScene.resources.get(i);
                    oldScene.resources.remove(resource);
                    resource.release();
                }
                GlRenderer glRenderer = oldScene.renderer;
                if (glRenderer != null) {
                    // The disposed flag makes renderer teardown run at most once per renderer.
                    // Reset values such as initialized = false, the -999 near/far values and the
                    // cleared cached state are written before any GL call is attempted.
                    if (!glRenderer.disposed) {
                        glRenderer.disposed = true;
                        glRenderer.initialized = false;
                        glRenderer.lastNear = -999.0f;
                        glRenderer.lastFar = -999.0f;
                        glRenderer.cachedState = null;
                        // Textures and VBOs are deleted only when the renderer's own GL context is
                        // current; otherwise the GL objects are left alone and only a warning is
                        // logged.
                        if (glRenderer.getCurrentContext() == glRenderer.glContext) {
                            Texture[] textures = TextureManager.getInstance().textureArray;
                            for (int i = 0; i < textures.length; i++) {
                                try {
                                    glRenderer.unloadTexture(textures[i]);
                                } catch (Exception ignored) {
                                    // A texture that can't be unloaded is skipped
                                }
                            }
                            // Every texture the renderer uploaded is queued for freeing and freed
                            // at once; after that the uploaded list is cleared so nothing is freed
                            // twice.
                            glRenderer.texturesToFree.addAll(glRenderer.uploadedTextures);
                            glRenderer.freeTextures();
                            glRenderer.uploadedTextures.clear();
                            Logger.log("All texture data unloaded from gpu!", 2);
                            TextureManager manager = glRenderer.textureManager;
                            int contextId = glRenderer.contextId;
                            // Holding the manager's lock keeps the name set stable while every
                            // registered texture is marked as not loaded for this renderer's
                            // context id. Any texture drawn later is then uploaded again.
                            synchronized (manager) {
                                for (String textureName : manager.textureNames.keySet()) {
                                    manager.getTexture(textureName).markUnloaded(contextId);
                                }
                            }
                            // VBOs are deleted only when a GL11 interface exists and VBOs are
                            // enabled. The ids are copied into a new list first, and the
                            // renderer's own id list is cleared only after every id has been
                            // deleted.
                            if (glRenderer.gl11 != null && GlSettings.vboEnabled) {
                                Logger.log("Disposing VBOs!", 2);
                                ArrayList<Integer> vbos = new ArrayList<>(glRenderer.vboIds);
                                synchronized (glRenderer) {
                                    for (Integer vbo : vbos) {
                                        glRenderer.deleteVbo(vbo);
                                    }
                                }
                                glRenderer.vboIds.clear();
                            }
                        } else {
                            Logger.log("Unable to dispose gl related resources because the current context has changed!", 1);
                        }
                        Logger.log("Renderer disposed!", 2);
                    }
                    // The reference is dropped even when disposal was skipped because the context
                    // changed, so the old scene never reaches this renderer again.
                    oldScene.renderer = null;
                }
            }
            // The new scene is bound to the current gl interface and size, and onDrawFrame reads
            // its width, height and renderer.
            scene = new WorldScene(gl, width, height);

            // Only the first view builds the engine and models. A later view arrives here with
            // engine, magnet and anchor already copied from activeView and keeps them.
            if (activeView == null) {
                // Create RenderEngine
                engine = new RenderEngine();

                // Setting up ambient light (for whole scene)
                engine.ambientR = 200;
                // Ambient color in 0–255 units. onDrawFrame multiplies each channel by 1/255, so
                // 200, 200, 50 becomes about 0.78, 0.78, 0.20.
                engine.ambientG = 200;
                engine.ambientB = 50;

                // Load objects
                magnet = loadModel("magnet.3ds", 9);
                // Both models are loaded with scale 9, so every vertex coordinate read from the
                // files is multiplied by 9.
                anchor = loadModel("anker.3ds", 9);
                // Each model is built before it is moved or added to the engine. onDrawFrame would
                // otherwise force a build at draw time and log that it did.
                anchor.build();
                magnet.build();

                // Formatting objects in 3D space
                anchor.translation.translate(0, 2f, 0); // Translate anchor up
                // The same 90-degree Y turn is repeated in resetSimulation, so a reset returns the
                // anchor to this orientation.
                anchor.rotateY((float) Math.toRadians(90));

                // Adding models to render engine
                for (Object3D model : new Object3D[]{anchor, magnet}) {
                    // onDrawFrame starts its object loop at index 2 of the engine's object list,
                    // so it reaches these models only as entries from index 2 onward.
                    engine.addObject(model);
                }

                // Initialize camera position
                engine.camera.configure(2, 50.f);
                // The camera turns by -90 degrees in landscape and by +90 degrees in portrait; the
                // orientation is read only once, when the engine is created.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    engine.camera.rotate((float) Math.toRadians(-90));
                } else {
                    engine.camera.rotate((float) Math.toRadians(90));
                }

                // Remember the initialized view for later instances
                if (activeView == null) {
                    // From here on, views created later copy this view's fields, and
                    // onSurfaceChanged skips engine creation for them.
                    activeView = InductionView.this;
                }
            }
        }

        // -------------------- Loading of objects and textures --------------------

        public final Object3D loadModel(String filename, float scale) {
            // loadModel parses a 3DS asset into per-object meshes, scaling every vertex by scale,
            // then rotates each mesh and merges all of them into one Object3D. Any failure to open
            // or parse yields an Object3D(0) with no mesh data.
            InputStream fileInput;
            try {
                // A failure to open the file is reported and printed but not rethrown. fileInput
                // stays null and is passed on, so only the data null check below stands between a
                // missing file and the parser.
                fileInput = getContext().getAssets().open(filename);
            } catch (IOException exception) {
                // Report the error to Crashlytics
                Context reportContext = getContext();
                FirebaseAnalytics.getInstance(reportContext);
                AppContainer app = AppContainer.getInstance();
                app.checkNotDeleted();
                CrashReporter reporter = app.components.get(CrashReporter.class);
                Objects.requireNonNull(reporter, "FirebaseCrashlytics component is not present.");
                PreferenceManager.getDefaultSharedPreferences(reportContext);
                CrashController controller = reporter.core.controller;
                Thread thread = Thread.currentThread();
                long time = System.currentTimeMillis();
                BackgroundWorker worker = controller.worker;
                worker.submit(new WorkerTask(worker, new ExceptionTask(controller, time, exception, thread)));
                exception.printStackTrace();
                fileInput = null;
            }

            // readBytes gives back the whole file as one byte array; all parsing after this uses
            // absolute offsets into that array.
            byte[] data = Loader3DS.readBytes(null, null, fileInput, null);
            // readChunkHeader fills these two-element arrays as [chunk id, chunk length], where
            // the length counts the 6-byte header itself. header is used for the main walk and
            // chunk for nested walks, so a nested walk never overwrites the outer chunk's length.
            int[] header = new int[2];
            int[] chunk = new int[2];
            ArrayList<Object3D> modelObjects = new ArrayList<>();

            int vertexCount = 0;
            int faceCount = 0;
            int newMaterialCount = 0;

            int textureCoordinateCount = 0;
            float[][] vertices = null;
            int[][] indices = null;
            String[] faceMaterials = null;
            // These material tables start with room for 10 materials and grow by 10 in the
            // material branch. Each slot starts with texture scales 1, 1, offsets 0, 0 and
            // transparency 1000, so an entry missing from the file keeps these values.
            float[][] textureParams = new float[10][4];
            String[] materialNames = new String[10];
            String[] textureNames = new String[10];
            RGBColor[] materialColors = new RGBColor[10];
            int[] transparencies = new int[10];
            for (int i = 0; i < 10; i++) {
                textureParams[i][0] = 1;
                textureParams[i][1] = 1;
                textureParams[i][2] = 0;
                textureParams[i][3] = 0;
                transparencies[i] = 1000;
            }

            // newObjectName is the name read most recently and oldObjectName the one before it. A
            // mesh is flushed only when the next mesh starts, after the next name chunk has
            // already moved the previous name into oldObjectName.
            String newObjectName = "";
            String oldObjectName = "";
            String name = "";
            HashMap<String, Vector3> pivots = new HashMap<>();

            if (data != null) {
                Loader3DS.readChunkHeader(data, 0, header);
                int id = header[0];

                // Parsing happens only when the file starts with chunk id 0x4D4D. The walk then
                // starts at offset 6, just past that first header, because the top-level chunk's
                // contents are its sub-chunks.
                if (id == 0x4D4D) {
                    int index = 6;
                    // Each branch that handles a chunk clears this flag so that index is left just
                    // past the header, or wherever the branch moved it, and the walk continues
                    // into the chunk's content. When the flag stays true the whole rest of the
                    // chunk is skipped.
                    boolean processNewChunk = true;

                    // Iterate through file...
                    while (id >= 0 && index < data.length && index >= 0) {
                        // After this, index points just past the 6-byte header, which is why every
                        // length used below to find a chunk's end is reduced by 6. The loop ends
                        // when the id turns negative or index leaves the array.
                        Loader3DS.readChunkHeader(data, index, header);
                        index += 6;
                        id = header[0];
                        int len = header[1];

                        // If we need to process a new chunk (id = -1 means data has ended...)
                        if (id >= 0 && index < data.length) {

                            // Mesh of a new object: store the previous object
                            if (id == 0x4100) {

                                // When the next mesh chunk begins, the previous object's collected
                                // data is turned into an object under oldObjectName; an object
                                // without faces is dropped. The vertex and face arrays are then
                                // reused, with their counts set back to zero.
                                if (faceCount != 0) {
                                    modelObjects.add(Loader3DS.createObject(oldObjectName, vertices, indices, faceCount,
                                            materialNames, textureNames, textureParams, faceMaterials,
                                            materialColors, transparencies, newMaterialCount));
                                }

                                Logger.log("Processing object from 3DS-file: " + newObjectName, 2);

                                processNewChunk = false;
                                // The counts are reset but the arrays are not, so the next object
                                // overwrites rows from index 0. Rows past the new counts keep
                                // older data, which createObject receives along with faceCount.
                                vertexCount = textureCoordinateCount = faceCount = 0;
                            }

                            // Node Header chunk found (valid for a hierarchy)
                            if (id == 0xB010) {
                                // This reads a zero-terminated name byte by byte. The loop stops
                                // at the first zero byte or at the end of the array, and index
                                // ends one past the terminator.
                                StringBuilder objName = new StringBuilder(40);
                                int j;
                                do {
                                    j = index < data.length ? data[index] & 0xFF : -1;
                                    index++;
                                    if (j > 0) {
                                        objName.append((char) (byte) j);
                                    }
                                    if (index >= data.length) {
                                        j = -1;
                                    }
                                } while (j > 0);
                                name = objName.toString();
                                Logger.log("Name in hierarchy found: " + name, 2);
                                // Skips the 6 bytes that follow the name in this chunk, so the
                                // next header is read from the right place.
                                index += 6;
                                processNewChunk = false;
                            }

                            // Pivot of the hierarchy node
                            if (id == 0xB020)
                            {
                                // Each index += inside the call moves index before the read, so x
                                // is read 20 bytes after the chunk content starts, y and z follow
                                // at 4-byte steps, and the last += 4 leaves index after z.
                                float x = Float.intBitsToFloat(Loader3DS.readInt(data, index += 20));
                                float y = Float.intBitsToFloat(Loader3DS.readInt(data, index += 4));
                                float z = Float.intBitsToFloat(Loader3DS.readInt(data, index += 4));
                                index += 4;
                                // The pivot is stored under the node name read most recently, so
                                // it belongs to whichever 0xB010 chunk came before it.
                                pivots.put(name, new Vector3(x, y, z));
                                processNewChunk = false;
                            }

                            // Object name chunk found
                            if (id == 0x4000) {
                                StringBuilder objName = new StringBuilder(40);
                                int j;
                                do {
                                    j = index < data.length ? data[index] & 0xFF : -1;
                                    index++;
                                    if (j > 0) {
                                        objName.append((char) (byte) j);
                                    }
                                    if (index >= data.length) {
                                        j = -1;
                                    }
                                } while (j > 0);

                                // The object name is read but processNewChunk is cleared, so the
                                // walk continues into the sub-chunks that follow the name, where
                                // the mesh chunk is found.
                                oldObjectName = newObjectName;
                                newObjectName = objName.toString();
                                processNewChunk = false;
                            }

                            // Object points chunk found
                            if (id == 0x4110) {
                                // The count is a 2-byte value and the points follow it, 12 bytes
                                // each. Example: a count of 3 means 36 bytes of floats.
                                int vCount = Loader3DS.readShort(data, index);

                                // The vertex array is reallocated only when it is too small for
                                // this object; otherwise it is reused. Each row has 5 columns: x,
                                // y, z and, filled later by the UV chunk, u and v.
                                if (vertices == null || vertices.length < vCount) {
                                    vertices = new float[vCount][5];
                                }
                                index += 2;

                                for (int i = 0; i < vCount; i++) {
                                    // Coordinates are multiplied by the load scale as they are
                                    // read; with scale 9 a stored 0.5 becomes 4.5.
                                    float x = Float.intBitsToFloat(Loader3DS.readInt(data, index)) * scale;
                                    index += 4;
                                    float y = Float.intBitsToFloat(Loader3DS.readInt(data, index)) * scale;
                                    index += 4;
                                    float z = Float.intBitsToFloat(Loader3DS.readInt(data, index)) * scale;
                                    index += 4;

                                    vertices[vertexCount][0] = x;
                                    vertices[vertexCount][1] = y;
                                    vertices[vertexCount][2] = z;
                                    vertexCount++;
                                }
                                processNewChunk = false;
                            }

                            // Face Index chunk found (the whole chunk is skipped afterwards)
                            if (id == 0x4120) {
                                // This branch walks the chunk with its own pos and leaves index
                                // and processNewChunk alone, so the generic skip at the bottom
                                // jumps over the whole face chunk, sub-chunks included.
                                int fCount = Loader3DS.readShort(data, index);

                                // faceMaterials is reallocated together with indices, so it is
                                // always at least as long as the largest face count seen so far.
                                if (indices == null || indices.length < fCount) {
                                    indices = new int[fCount][3];
                                    faceMaterials = new String[fCount];
                                }

                                // Each face record is 8 bytes: three 2-byte vertex indices and one
                                // 2-byte value that is skipped, hence pos += 2 + 2 after c.
                                int pos = index + 2;
                                for (int i = 0; i < fCount; i++) {
                                    int a = Loader3DS.readShort(data, pos);
                                    pos += 2;
                                    int b = Loader3DS.readShort(data, pos);
                                    pos += 2;
                                    int c = Loader3DS.readShort(data, pos);
                                    pos += 2 + 2;

                                    // The indices are stored as read, relative to this object's
                                    // own vertex list, which starts at row 0 after each reset.
                                    indices[faceCount][0] = (a);
                                    indices[faceCount][1] = (b);
                                    indices[faceCount][2] = (c);
                                    faceCount++;
                                }

                                // The faces are followed by sub-chunks that assign materials to faces
                                while (pos < index + len - 6 && pos < data.length) {
                                    // The sub-chunk walk ends at index + len - 6, the end of the
                                    // face chunk, since index is already 6 past its header; the
                                    // array bound stops it early on truncated data.
                                    Loader3DS.readChunkHeader(data, pos, chunk);
                                    pos += 6;
                                    int subId = chunk[0];
                                    int subLen = chunk[1];
                                    // A face-material sub-chunk holds a zero-terminated material
                                    // name, a 2-byte face count and that many 2-byte face numbers.
                                    // Each listed face gets the material name, and a face listed
                                    // twice keeps the last one.
                                    if (subId == 0x4130) {
                                        StringBuilder matName = new StringBuilder(40);
                                        int namePos = pos;
                                        int j;
                                        do {
                                            j = namePos < data.length ? data[namePos] & 0xFF : -1;
                                            namePos++;
                                            if (j > 0) {
                                                matName.append((char) (byte) j);
                                            }
                                            if (namePos >= data.length) {
                                                j = -1;
                                            }
                                        } while (j > 0);
                                        int facesInMaterial = Loader3DS.readShort(data, namePos);
                                        namePos += 2;
                                        String material = matName.toString();

                                        for (int i = 0; i < facesInMaterial; i++) {
                                            int face = Loader3DS.readShort(data, namePos);
                                            namePos += 2;
                                            faceMaterials[face] = material;
                                        }
                                    }
                                    // The sub-chunk length includes its 6-byte header, which pos
                                    // has already passed; subtracting 6 makes pos land on the next
                                    // sub-chunk's header. Example: subLen 20 moves pos 14 more
                                    // bytes.
                                    subLen -= 6;
                                    pos += subLen;
                                }
                            }

                            // Texture mapping UV chunk found
                            if (id == 0x4140) {
                                // UV pairs are written into columns 3 and 4 of the vertex rows, in
                                // order from row 0, so they line up with the points of the same
                                // object by position.
                                int uvCount = Loader3DS.readShort(data, index);
                                index += 2;

                                for (int i = 0; i < uvCount; i++) {
                                    float u = Float.intBitsToFloat(Loader3DS.readInt(data, index));
                                    index += 4;
                                    float v = Float.intBitsToFloat(Loader3DS.readInt(data, index));
                                    index += 4;
                                    vertices[textureCoordinateCount][3] = (u);
                                    vertices[textureCoordinateCount][4] = (v);
                                    textureCoordinateCount++;
                                }
                                processNewChunk = false;
                            }

                            // Material chunk found (the whole chunk is skipped afterwards)
                            if (id == 0xAFFF) {

                                // Same pattern as the face chunk: subPos walks the sub-chunks while
                                // index is left alone, so the whole material chunk is skipped
                                // afterwards. Each material chunk fills slot newMaterialCount, and
                                // the next one fills the slot after it.
                                int subPos = index;
                                // Walks the material's sub-chunks from index up to the end of the
                                // material chunk. Any sub-chunk id not tested below is passed over
                                // by its length.
                                while (subPos < index + len - 6 && subPos < data.length) {
                                    // Read in header (id, length)
                                    Loader3DS.readChunkHeader(data, subPos, chunk);
                                    subPos += 6;
                                    int subId = chunk[0];
                                    int subLen = chunk[1];

                                    // Name found
                                    if (subId == 0xA000) {
                                        StringBuilder nameMat = new StringBuilder(40);
                                        int namePos = subPos;
                                        int j;
                                        do {
                                            j = namePos < data.length ? data[namePos] & 0xFF : -1;
                                            namePos++;
                                            if (j > 0) {
                                                nameMat.append((char) (byte) j);
                                            }
                                            if (namePos >= data.length) {
                                                j = -1;
                                            }
                                        } while (j > 0);
                                        // The material name is written to the current slot; faces
                                        // refer to materials by this name through faceMaterials.
                                        materialNames[newMaterialCount] = (nameMat.toString());
                                        Logger.log("Processing new material " + materialNames[newMaterialCount] + "!",
                                                2);
                                    }

                                    // Diffuse color chunk found (main color of the object)
                                    if (subId == 0xA020) {

                                        // Adding 6 skips the header of the color chunk nested
                                        // inside the diffuse chunk, so colorPos points at the
                                        // color values.
                                        int colorPos = subPos + 6;

                                        // Color stored as floats
                                        if (subLen == 24) {
                                            // subLen 24 means 6 header bytes, a 6-byte nested
                                            // header and 12 bytes, read as three floats in the 0–1
                                            // range and scaled to 0–255. Example: 0.5 becomes
                                            // (int) 127.5 = 127. The green read advances colorPos
                                            // but blue is read at colorPos + 4 instead.
                                            int r = (int) (Float.intBitsToFloat(Loader3DS.readInt(data, colorPos)) * 255);
                                            colorPos += 4;
                                            int g = (int) (Float.intBitsToFloat(Loader3DS.readInt(data, colorPos)) * 255);
                                            int b = (int) (Float.intBitsToFloat(Loader3DS.readInt(data, colorPos + 4)) * 255);

                                            // Each channel outside 0–255 is clamped, and one
                                            // warning is logged for the whole color if any channel
                                            // needed it.
                                            boolean error = false;
                                            if (r < 0) {
                                                r = 0;
                                                error = true;
                                            }
                                            if (g < 0) {
                                                g = 0;
                                                error = true;
                                            }
                                            if (b < 0) {
                                                b = 0;
                                                error = true;
                                            }
                                            if (r > 255) {
                                                r = 255;
                                                error = true;
                                            }
                                            if (g > 255) {
                                                g = 255;
                                                error = true;
                                            }
                                            if (b > 255) {
                                                b = 255;
                                                error = true;
                                            }
                                            if (error) {
                                                Logger.log("Error reading material's diffuse color...try Config.oldStyle3DSLoader=true!", 1);
                                            }

                                            materialColors[newMaterialCount] = (new RGBColor(r, g, b));
                                        } else { // Color stored as bytes
                                            // Any other length is read as three single bytes in
                                            // 0–255. A byte beyond the array's end is read as -1
                                            // and passed to RGBColor as is.
                                            int r = colorPos < data.length ? data[colorPos] & 0xFF : -1;
                                            colorPos++;
                                            int g = colorPos < data.length ? data[colorPos] & 0xFF : -1;
                                            colorPos++;
                                            int b = colorPos < data.length ? data[colorPos] & 0xFF : -1;

                                            materialColors[newMaterialCount] = (new RGBColor(r, g, b));
                                        }
                                    }

                                    // Transparency chunk found
                                    if (subId == 0xA050) {
                                        // The 2-byte value after the nested 6-byte header is
                                        // subtracted from 100 and clamped to 0–100.
                                        int t =
                                                100 - Loader3DS.readShort(data, subPos + 6);
                                        if (t < 0) {
                                            t = 0;
                                        }
                                        if (t > 100) {
                                            t = 100;
                                        }

                                        // A result of 100 is stored as -1; anything else is
                                        // divided by 10 with integer division. Example: stored 30
                                        // gives t = 70 and transparency 7; stored 0 gives t = 100
                                        // and -1; stored 100 gives 0.
                                        transparencies[newMaterialCount] = (t == 100 ? -1 : t / 10);
                                    }

                                    // Texture chunk found (need to go deeper...)
                                    if (subId == 0xA200) {

                                        int texPos = subPos;
                                        // The nested walk inside the texture chunk ends at subPos
                                        // + subLen - 6 because subPos is already past the texture
                                        // chunk's header.
                                        while (texPos < subPos + subLen - 6 && texPos < data.length) {
                                            // Read in header (id, length)
                                            Loader3DS.readChunkHeader(data, texPos, chunk);
                                            texPos += 6;
                                            int subSubId = chunk[0];
                                            int subSubLen = chunk[1];

                                            // Texture file name found
                                            if (subSubId == 0xA300) {
                                                StringBuilder texName = new StringBuilder(40);
                                                int namePos = texPos;
                                                int j;
                                                do {
                                                    j = namePos < data.length ? data[namePos] & 0xFF : -1;
                                                    namePos++;
                                                    if (j > 0) {
                                                        texName.append((char) (byte) j);
                                                    }
                                                    if (namePos >= data.length) {
                                                        j = -1;
                                                    }
                                                } while (j > 0);
                                                String textureName = texName.toString();

                                                // The texture name is looked up under the manager's
                                                // lock. An unknown name is registered with the
                                                // manager's default texture, so later lookups by
                                                // this name find a texture even though no image was
                                                // loaded here.
                                                TextureManager textureManager = TextureManager.getInstance();
                                                boolean known;
                                                synchronized (textureManager) {
                                                    known = textureManager.textureNames.containsKey(textureName);
                                                }
                                                if (!known) {
                                                    TextureManager manager = TextureManager.getInstance();
                                                    manager.addTexture(textureName, manager.defaultTexture);
                                                    Logger.log("Texture named " + textureName + " added to TextureManager!",
                                                            2);
                                                }

                                                // The texture name is recorded for the current
                                                // material slot whether or not it was newly
                                                // registered.
                                                textureNames[newMaterialCount] = textureName;
                                            }

                                            // U scale found
                                            if (subSubId == 0xA354) {
                                                // Scale and offset values are read as floats right
                                                // after their 6-byte headers and replace the 1, 1,
                                                // 0, 0 defaults of the current slot; each value
                                                // missing from the file keeps its default.
                                                textureParams[newMaterialCount][0] =
                                                        Float.intBitsToFloat(Loader3DS.readInt(data, texPos));
                                            }

                                            // V scale found
                                            if (subSubId == 0xA356) {
                                                textureParams[newMaterialCount][1] =
                                                        Float.intBitsToFloat(Loader3DS.readInt(data, texPos));
                                            }

                                            // U offset found
                                            if (subSubId == 0xA358) {
                                                textureParams[newMaterialCount][2] =
                                                        Float.intBitsToFloat(Loader3DS.readInt(data, texPos));
                                            }

                                            // V offset found
                                            if (subSubId == 0xA35A) {
                                                textureParams[newMaterialCount][3] =
                                                        Float.intBitsToFloat(Loader3DS.readInt(data, texPos));
                                            }

                                            // Same header adjustment as in the outer walks: the
                                            // length includes the 6 bytes texPos has already
                                            // passed.
                                            subSubLen -= 6;
                                            texPos += subSubLen;
                                        }
                                    }
                                    subLen -= 6;
                                    subPos += subLen;
                                }
                                // Each material chunk uses exactly one slot, even if it held no
                                // name; the count is also what createObject receives as the number
                                // of materials.
                                newMaterialCount++;

                                // Grow the material arrays by 10 when they are full
                                if (newMaterialCount >= materialNames.length) {
                                    // When the count reaches the array length, every table grows
                                    // by 10: after the 10th material, count 10 >= 10 and the
                                    // arrays go from 10 to 20 slots. Existing slots are copied
                                    // over and the new ones get the defaults of 1, 1, 0, 0 and
                                    // 1000.
                                    int oldLen = newMaterialCount;
                                    int newLen = materialNames.length + 10;

                                    String[] newMaterialNames = new String[newLen];
                                    String[] textureNamesTemp = new String[newLen];
                                    RGBColor[] colors = new RGBColor[newLen];
                                    int[] alphas = new int[newLen];
                                    float[][] texturesParamsTemp = new float[newLen][4];
                                    System.arraycopy(materialNames, 0, newMaterialNames, 0, oldLen);
                                    System.arraycopy(textureNames, 0, textureNamesTemp, 0, oldLen);
                                    System.arraycopy(materialColors, 0, colors, 0, oldLen);
                                    System.arraycopy(transparencies, 0, alphas, 0, oldLen);
                                    // Every old row of texture parameters is copied, and the
                                    // second loop then writes defaults from oldLen onward. Because
                                    // growth happens exactly when count equals the old length, the
                                    // two loops never touch the same rows.
                                    for (int i = 0; i < textureParams.length; i++) {
                                        System.arraycopy(textureParams[i], 0, texturesParamsTemp[i], 0, 4);
                                    }
                                    for (int i = oldLen; i < texturesParamsTemp.length; i++) {
                                        texturesParamsTemp[i][0] = 1;
                                        texturesParamsTemp[i][1] = 1;
                                        texturesParamsTemp[i][2] = 0;
                                        texturesParamsTemp[i][3] = 0;
                                        alphas[i] = 1000;
                                    }

                                    materialNames = newMaterialNames;
                                    textureNames = textureNamesTemp;
                                    materialColors = colors;
                                    transparencies = alphas;
                                    textureParams = texturesParamsTemp;
                                }
                            }

                            // Container chunks: descend into their sub-chunks
                            if (id == 0x3D3D || id == 0xB000 || id == 0xB002) {
                                // These chunks only hold other chunks, so the walk enters them
                                // instead of skipping them.
                                processNewChunk = false;
                            }

                            // Skip the rest of the chunk
                            if (processNewChunk) {
                                // Lengths under 6 are used unreduced, so even a damaged chunk
                                // moves index forward by its stated length.
                                if (len >= 6) {
                                    len -= 6;
                                }
                                // Example: a chunk of length 20 whose header was just read skips
                                // the 14 bytes left. index is clamped to the array length so that
                                // the loop condition ends the walk.
                                index += len;
                                if (index >= data.length) {
                                    index = data.length;
                                }
                            }

                            // The flag is set back to true for the next chunk, so a chunk is
                            // skipped unless its own branch clears the flag.
                            processNewChunk = true;
                        }
                    }
                } else {
                    // A file that does not start with 0x4D4D is not parsed at all, and the method
                    // returns an empty Object3D(0).
                    Logger.log("Not a valid 3DS file!", 0);
                }
            }

            // Process the last loaded object
            if (vertexCount != 0 && faceCount != 0) {
                // Here the last object is flushed under newObjectName, since no mesh chunk follows
                // to trigger it. Unlike the flush inside the walk, this one also needs a nonzero
                // vertex count.
                modelObjects.add(Loader3DS.createObject(newObjectName, vertices, indices, faceCount, materialNames,
                        textureNames, textureParams, faceMaterials, materialColors, transparencies, newMaterialCount));
            }

            // Fill array
            Object3D[] objects = new Object3D[modelObjects.size()];
            // An empty list yields an empty array, and then the method returns the empty
            // Object3D(0) created below.
            for (int i = 0; i < objects.length; i++) {
                objects[i] = modelObjects.get(i);
            }

            // Merge all objects into one
            Object3D model = new Object3D(0);
            for (Object3D object : objects) {
                Vector3 origin = Vector3.ORIGIN;
                // Each object's center is set to the origin, so the rotation below pivots the
                // vertices around (0, 0, 0).
                object.centerX = origin.x;
                object.centerY = origin.y;
                object.centerZ = origin.z;

                // Rotate the rotation matrix around the x axis
                Transform objectRotation = object.rotation;
                // This turns the object's rotation matrix about the x axis by the precomputed
                // cosine and sine in Transform: columns 1 and 2 of each row are replaced by their
                // rotated pair, with the old values saved first.
                float cos = Transform.rotationCos;
                float sin = Transform.rotationSin;
                float[] row0 = objectRotation.row0;
                float y0 = row0[1];
                float z0 = row0[2];
                float[] row1 = objectRotation.row1;
                float y1 = row1[1];
                float z1 = row1[2];
                float[] row2 = objectRotation.row2;
                float y2 = row2[1];
                float z2 = row2[2];
                float[] row3 = objectRotation.row3;
                float y3 = row3[1];
                float z3 = row3[2];
                // Each pair must be computed from the saved y and z values; writing row[1] before
                // reading the old value for row[2] would mix the new y into z.
                row0[1] = z0 * sin + y0 * cos;
                row0[2] = z0 * cos + y0 * -sin;
                row1[1] = z1 * sin + y1 * cos;
                row1[2] = z1 * cos + y1 * -sin;
                row2[1] = z2 * sin + y2 * cos;
                row2[2] = z2 * cos + y2 * -sin;
                row3[1] = sin * z3 + y3 * cos;
                row3[2] = z3 * cos + y3 * -sin;

                // Apply the rotation to the vertices and normals of the mesh
                MeshData mesh = object.mesh;
                // The matrix is now applied directly to the mesh data, with each coordinate taken
                // relative to the pivot, which was set to the origin above.
                float pivotX = object.centerX;
                float pivotY = object.centerY;
                float pivotZ = object.centerZ;
                float objectScale = object.scale;
                float[][] m = objectRotation.mat;
                float m00 = m[0][0];
                float m10 = m[1][0];
                float m20 = m[2][0];
                float m01 = m[0][1];
                float m11 = m[1][1];
                float m21 = m[2][1];
                float m02 = m[0][2];
                float m12 = m[1][2];
                float m22 = m[2][2];
                // Each vertex gets the rotated position. Its normal is rotated by the same 3x3
                // part and divided by the object's scale; with scale 1 only the rotation changes
                // it.
                for (int v = 0; v < mesh.coordCount; v++) {
                    float[] zCoords = mesh.zCoords;
                    float relZ = zCoords[v] - pivotZ;
                    float[] xCoords = mesh.xCoords;
                    float relX = xCoords[v] - pivotX;
                    float[] yCoords = mesh.yCoords;
                    float relY = yCoords[v] - pivotY;
                    float newX = Interpolator.accumulate(relZ, m20, relY * m10 + relX * m00, pivotX);
                    float newY = Interpolator.accumulate(relZ, m21, relY * m11 + relX * m01, pivotY);
                    float newZ = Interpolator.accumulate(relZ, m22, relY * m12 + relX * m02, pivotZ);
                    xCoords[v] = newX;
                    yCoords[v] = newY;
                    zCoords[v] = newZ;
                    float[] xNormals = mesh.xNormals;
                    float nx = xNormals[v];
                    float[] yNormals = mesh.yNormals;
                    float ny = yNormals[v];
                    float[] zNormals = mesh.zNormals;
                    float nz = zNormals[v];
                    // The new normal components are computed from nx, ny and nz saved beforehand,
                    // so writing xNormals[v] does not change the input for yNormals[v] and
                    // zNormals[v].
                    xNormals[v] = (nz * m20 + (ny * m10 + nx * m00)) / objectScale;
                    yNormals[v] = (nz * m21 + (ny * m11 + nx * m01)) / objectScale;
                    zNormals[v] = (nz * m22 + (ny * m12 + nx * m02)) / objectScale;
                }
                // The bounding box is recomputed from the moved vertices, and the rotation is then
                // reset to the identity so that the turn, now part of the mesh, is not applied a
                // second time when drawing.
                object.calcBoundingBox();
                object.rotation = new Transform();

                // Final result object
                MeshData modelMesh = model.mesh;
                int modelTriangles = modelMesh.polygonCount;
                MeshData objectMesh = object.mesh;
                // The capacity is the larger of the summed polygon counts and the summed maximum
                // vertices divided by 3. Example: 100 polygons with 300 vertices plus 50 with 150
                // gives max(150, 450 / 3) = 150.
                int capacity = Math.max(modelTriangles + objectMesh.polygonCount,
                        (modelMesh.maxVertices + objectMesh.maxVertices) / 3);
                Object3D result = new Object3D(capacity);
                model.mergeInto(result);
                object.mergeInto(result);
                // The merged mesh counts its normals as calculated only if both inputs had them
                // calculated.
                result.mesh.normalsCalculated = model.mesh.normalsCalculated && object.mesh.normalsCalculated;
                result.build();

                // The merged result replaces model, so the next pass merges into a larger object
                // that already holds all earlier meshes.
                model = result;
            }

            return model;
        }

        // -------------------- Counting frames and sending final commands to RenderEngine --------------------

        @Override
        public void onDrawFrame(GL10 gl) {

            // Process swipe movement
            if (dragDeltaX != 0.0f) {

                // Rotate tilt
                rotation.add(-dragDeltaX, 0, 0);
                // The drag axis goes through an orthonormal basis below: the axis normalized, then
                // the cross product with UP, then the cross product of the axis and that result,
                // all normalized. These three vectors become the rows of worldMatrix.
                Vector3 rotationAxis = rotation.cross(rotation);

                // Orient the world matrix along the rotation axis
                Transform matrix = worldMatrix;
                float aX = rotationAxis.x;
                float aY = rotationAxis.y;
                float aZ = rotationAxis.z;
                // If x and z are both zero the axis lies along UP and its cross product with UP
                // would be zero, so x is nudged by a tiny amount.
                if (aX == 0.0f && aZ == 0.0f) {
                    aX += 1.0E-20f;
                }

                // Each normalization is skipped for a zero-length vector, so no division by zero
                // takes place.
                float length = (float) Math.sqrt(aX * aX + aY * aY + aZ * aZ);
                if (length != 0.0f) {
                    aX /= length;
                    aY /= length;
                    aZ /= length;
                }

                Vector3 axis = Vector3.UP;
                float x = aX;
                float y = aY;
                float z = aZ;
                // This is UP × axis; with the standard UP vector it reduces to (z, 0, -x) before
                // normalizing.
                float x1 = axis.y * z - axis.z * y;
                float y1 = axis.z * x - axis.x * z;
                float z1 = axis.x * y - axis.y * x;
                length = (float) Math.sqrt(x1 * x1 + y1 * y1 + z1 * z1);
                if (length != 0.0f) {
                    x1 /= length;
                    y1 /= length;
                    z1 /= length;
                }

                // The second row is axis × first row, so the three rows are mutually perpendicular
                // when the inputs were nonzero.
                float x2 = y * z1 - z * y1;
                float y2 = z * x1 - x * z1;
                float z2 = x * y1 - y * x1;
                length = (float) Math.sqrt(x2 * x2 + y2 * y2 + z2 * z2);
                if (length != 0.0f) {
                    x2 /= length;
                    y2 /= length;
                    z2 /= length;
                }

                // Only the 3x3 part of the matrix is written; rebuild then updates the matrix's
                // other views, such as row0, from mat, which the next line reads.
                float[][] m = matrix.mat;
                m[0][0] = x1;
                m[0][1] = y1;
                m[0][2] = z1;
                m[1][0] = x2;
                m[1][1] = y2;
                m[1][2] = z2;
                m[2][0] = x;
                m[2][1] = y;
                m[2][2] = z;


                matrix.rebuild();

                axis = new Vector3(matrix.row0[0], matrix.row0[1], matrix.row0[2]);
                // After the basis is built, the matrix turns by -pi/2 about its own first row.
                matrix.rotateAround(axis, (float) Math.PI / -2);

                // Rotate camera
                engine.camera.configure(1, 50.f);
                // The camera's rotation is then turned about the first row of a copy of
                // worldMatrix, and configure(1, 50) before and configure(2, 50) after surround
                // that turn.
                CameraRig camera = engine.camera;
                Transform worldCopy = new Transform();
                worldMatrix.copyTo(worldCopy);
                Vector3 cameraAxis = new Vector3(worldCopy.row0[0], worldCopy.row0[1], worldCopy.row0[2]);
                // The angle is the length of the accumulated rotation divided by 5; the turn
                // applied is its negation. Example: rotation (-10, 0, 0) gives angle -2 and a turn
                // of +2 radians, applied again on every later drag frame because rotation keeps
                // growing.
                float angle = -(float) Math.sqrt(rotation.x * rotation.x + rotation.y * rotation.y +
                        rotation.z * rotation.z) / 5;
                camera.rotation.rotateAround(cameraAxis, -angle);
                engine.camera.configure(2, 50.f);

                // The drag is used up, so the camera turns only once per drag value.
                dragDeltaX = 0.0f;
            }

            // WorldScene background
            WorldScene currentScene = scene;
            // The background color resource is read on every frame and unpacked as ARGB: alpha
            // from bits 24–31, red 16–23, green 8–15, blue 0–7. Each channel is scaled by 1/255;
            // for example, red 0x33 = 51 gives 0.2.
            int backgroundColor = getResources().getColor(R.color.background);
            RGBColor background = currentScene.background;
            background.red = Math.max(0, Math.min(255, backgroundColor >> 16 & 0xFF));
            background.blue = Math.max(0, Math.min(255, backgroundColor & 0xFF));
            background.green = Math.max(0, Math.min(255, backgroundColor >> 8 & 0xFF));
            int backgroundAlpha = Math.max(0, Math.min(255, backgroundColor >> 24 & 0xFF));
            background.redFloat = background.red * 0.003921569f;
            background.blueFloat = background.blue * 0.003921569f;
            background.greenFloat = background.green * 0.003921569f;
            background.alphaFloat = backgroundAlpha * 0.003921569f;
            RGBColor clearColor = currentScene.background;
            GlRenderer sceneRenderer = currentScene.renderer;
            // The clear color comes from the scene's background, which was just filled from the
            // resource; black with zero alpha is used only if no background exists.
            if (clearColor != null) {
                sceneRenderer.gl.glClearColor(clearColor.redFloat, clearColor.greenFloat, clearColor.blueFloat,
                        clearColor.alphaFloat);
            } else {
                sceneRenderer.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            }
            // Color and depth are cleared together at the start of each frame, before any object
            // is culled or drawn.
            sceneRenderer.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            // Prepare the visible objects
            RenderEngine engine = InductionView.this.engine;
            // Locking on the engine keeps other threads that lock on it out while the render list
            // is being built. A NullPointerException during this step is caught and logged, and
            // drawing then goes ahead with whatever list exists.
            synchronized (engine) {
                Object3D current = null;
                try {
                    // The first thread that renders is recorded once and kept afterwards.
                    if (RenderEngine.renderThread == null) {
                        RenderEngine.renderThread = Thread.currentThread();
                    }
                    engine.frameStarted = true;
                    engine.camera.setLocked(false);
                    // The visibility cache is created lazily on the first frame and reused after
                    // that.
                    if (engine.listFactory == null) {
                        engine.listFactory = new VisibilityCache();
                    }
                    // A list is taken from the cache for this scene, with the previous list handed
                    // in, and it becomes the engine's current list. lastIndex -1 means the list is
                    // empty until objects are added.
                    RenderList visibilityList = engine.listFactory.obtainEntry(currentScene, engine.renderList);
                    engine.renderList = visibilityList;
                    visibilityList.lastIndex = -1;
                    visibilityList.drawCount = 0;
                    engine.camera.setViewport(currentScene.width, currentScene.height);
                    currentScene.renderer.setupFrame(engine, currentScene);
                    ObjectList objectList = engine.objectList;
                    int objectCount = objectList.size;
                    Object3D[] queued = objectList.objects;
                    // The object list is walked from index 2 to its size. Null entries and objects
                    // without an engine are logged and skipped. Unbuilt objects are built, objects
                    // with polygons but no render states are compiled, and dynamic objects are
                    // refreshed.
                    for (int i = 2; i < objectCount; i++) {
                        current = queued[i];
                        if (current == null) {
                            Logger.log("Null object in queue...?", 0);
                        } else if (current.engine == null) {
                            Logger.log("Object without a world reference in queue...?", 1);
                        } else {
                            if (!current.built || current.renderStates == null) {
                                Logger.log("Object " + current.name + " hasn't been build yet. Forcing build()!", 2);
                                current.build();
                            }
                            if (!current.hasRenderStates() && current.mesh.polygonCount > 0) {
                                engine.compileObject(current);
                            }
                            Object userObject = current.userObject;
                            if (userObject instanceof RenderCallback) {
                                // Throws a NullPointerException that is handled below
                                throw null;
                            }
                            // Only objects that are dynamic, not stripped and non-empty are
                            // refreshed here; others keep their existing render data.
                            if (current.dynamic && !current.isStripped() && current.mesh.polygonCount > 0) {
                                current.refresh();
                            }
                        }
                    }
                    // The list is finished and then sorted over its used range, 0 to lastIndex,
                    // before the camera is locked again.
                    engine.renderList.finish();
                    RenderList sortedList = engine.renderList;
                    sortedList.sort(0, sortedList.lastIndex);
                    engine.camera.setLocked(true);
                } catch (NullPointerException exception) {
                    // current holds the last object reached, so the log names it along with its id
                    // minus 2.
                    Logger.log("There's a problem with the object list not being consistent during rendering. This is often caused by concurrent modification of jPCT objects on a thread different from the rendering thread!",
                            1);
                    if (current != null) {
                        Logger.log("Last processed object was: " + Object3D.class.getName() + "/" + current.name + "/"
                                + (current.id - 2), 2);
                    }
                    Logger.logException(exception, 0);
                }
            }

            // Draw the visible objects
            engine.camera.setLocked(false);
            // setupFrame is repeated here only when frameStarted is false, that is, when the
            // preparation step did not set the flag. The flag is then cleared for the next frame.
            if (!engine.frameStarted) {
                currentScene.renderer.setupFrame(engine, currentScene);
            }
            engine.frameStarted = false;
            GlRenderer glRenderer = currentScene.renderer;
            // The frame is counted even when nothing is drawn.
            engine.frameCount++;
            RenderList drawList = engine.renderList;
            int lastIndex = drawList.lastIndex;
            // Drawing happens only when the list has entries and the renderer is initialized. With
            // an empty list and no shader mode, the color array client state is turned off
            // instead.
            if (lastIndex != -1) {
                glRenderer.beginDraw();
                DrawCache.currentMesh = null;
                glRenderer.lastState = -1;
                if (glRenderer.initialized) {
                    if (glRenderer.shaderMode && !glRenderer.shaderActive) {
                        glRenderer.shaderProgram.activate();
                    }
                    DrawCache.currentBuffer = null;
                    DrawCache.currentOffset = 0;
                    glRenderer.gl.glEnable(GL10.GL_NORMALIZE);
                    glRenderer.gl.glEnable(GL10.GL_LIGHTING);
                    glRenderer.gl.glEnable(GL10.GL_CULL_FACE);
                    int[] lastTextureIds = glRenderer.lastTextureIds;
                    int[] lastTextureModes = glRenderer.lastTextureModes;
                    // At frame start the cached texture id and mode of every texture unit are set
                    // to -9999.
                    for (int i = 0; i < glRenderer.maxTextureUnits; i++) {
                        lastTextureIds[i] = -9999;
                        lastTextureModes[i] = -9999;
                    }
                    // The engine's 0–255 ambient values are scaled by 1/255 and clamped at 0 from
                    // below; alpha is fixed at 1. Example: 200 gives about 0.78.
                    float[] ambient = glRenderer.ambientColor;
                    ambient[0] = engine.ambientR;
                    ambient[1] = engine.ambientG;
                    ambient[2] = engine.ambientB;
                    for (int i = 0; i < 3; i++) {
                        float[] values = glRenderer.ambientColor;
                        values[i] *= 0.003921569f;
                        if (values[i] < 0.0f) {
                            values[i] = 0.0f;
                        }
                    }
                    glRenderer.ambientColor[3] = 1.0f;
                    glRenderer.blending = false;
                    // Objects are drawn in sorted list order; polygonIds[i] and meshIds[i] belong
                    // to entry i.
                    for (int i = 0; i <= lastIndex; i++) {
                        Object3D[] listObjects = drawList.objects;
                        Object3D object = listObjects[i];
                        int polygonId = drawList.polygonIds[i];
                        int textureIndex;
                        // Objects with a single texture always use texture slot 0; all others use
                        // the entry's polygon id as slot index.
                        if (object.singleTexture) {
                            textureIndex = 0;
                        } else {
                            textureIndex = polygonId;
                        }
                        boolean transparent = object.transparent;
                        Object3D next;
                        if (i < lastIndex) {
                            next = listObjects[i + 1];
                        } else {
                            next = null;
                        }
                        // Blending ends after the last of consecutive transparent objects
                        boolean endBlending;
                        // Blending is turned on with depth writes off at the first transparent
                        // object in a run. It ends after the last one: when the next entry is
                        // missing, has no render states, or has a different transparency flag.
                        if (transparent) {
                            if (!glRenderer.blending) {
                                glRenderer.enableBlending(0);
                                glRenderer.gl.glDepthMask(false);
                            }
                            // If the next entry is also transparent, the blending flag stays true,
                            // so the next object does not turn blending on again.
                            if (next == null || !next.hasRenderStates() || next.transparent != transparent) {
                                endBlending = true;
                            } else {
                                glRenderer.blending = true;
                                endBlending = false;
                            }
                        } else {
                            endBlending = false;
                        }
                        if (object.singleTexture) {
                            textureIndex = 0;
                        }
                        Texture texture = glRenderer.textureManager.textureArray[object.textures[textureIndex]];
                        // A texture with no GL id in this context, or one marked with upload state
                        // 1, is uploaded before binding. An existing GL copy is unloaded first,
                        // and unit 0's bound-texture cache is set to -1.
                        if (texture.getTextureId(glRenderer.contextId) == 0
                                || texture.getUploadState(glRenderer.contextId) == 1) {
                            texture.setUploadState(glRenderer.contextId, 0);
                            if (texture.getTextureId(glRenderer.contextId) != 0) {
                                glRenderer.unloadTexture(texture);
                            }
                            glRenderer.uploadTexture(texture);
                            glRenderer.boundTextures[0] = -1;
                            glRenderer.textureTargets[0] = GL10.GL_TEXTURE_2D;
                        }
                        glRenderer.setShader(null);
                        glRenderer.bindTexture(0, texture);
                        // For multitexture objects the number of units in use is raised to the
                        // object's stage count, but never above maxTextureUnits, and never lowered
                        // here. Unit 0 holds the base texture, so unit k reads layer k - 1.
                        if (object.hasMultiTexture) {
                            int usedUnits = glRenderer.usedTextureUnits;
                            int layers = object.stageCount;
                            if (usedUnits < layers) {
                                glRenderer.usedTextureUnits = layers;
                                int maxUnits = glRenderer.maxTextureUnits;
                                if (layers > maxUnits) {
                                    glRenderer.usedTextureUnits = maxUnits;
                                }
                            }
                            int layerSlots = object.multiTextureIds.length;
                            for (int unit = 1; unit < glRenderer.usedTextureUnits; unit++) {
                                int layer = unit - 1;
                                int layerTextureId;
                                // Units beyond the object's layer slots, and layers with id -1,
                                // are disabled instead of bound.
                                if (layer >= layerSlots) {
                                    layerTextureId = -1;
                                } else {
                                    layerTextureId = object.multiTextureIds[layer][textureIndex];
                                }
                                if (layerTextureId != -1) {
                                    Texture layerTexture = glRenderer.textureManager.textureArray[layerTextureId];
                                    // The combine mode is looked up through the layer's mode table
                                    // with polygonId, while the texture id above uses
                                    // textureIndex.
                                    int mode = GlRenderer.combineModes[object.multiTextureModes[layer][polygonId]];
                                    if (!glRenderer.unitEnabled[unit]) {
                                        glRenderer.setCombineMode(unit, mode);
                                        glRenderer.unitEnabled[unit] = true;
                                    } else {
                                        glRenderer.setCombineMode(unit, mode);
                                    }
                                    if (layerTexture.getTextureId(glRenderer.contextId) == 0
                                            || layerTexture.getUploadState(glRenderer.contextId) == 1) {
                                        layerTexture.setUploadState(glRenderer.contextId, 0);
                                        if (layerTexture.getTextureId(glRenderer.contextId) != 0) {
                                            glRenderer.unloadTexture(layerTexture);
                                        }
                                        glRenderer.uploadTexture(layerTexture);
                                        glRenderer.boundTextures[unit] = -1;
                                        glRenderer.textureTargets[unit] = GL10.GL_TEXTURE_2D;
                                    }
                                    glRenderer.bindTexture(unit, layerTexture);
                                } else {
                                    // Unused units are disabled so a texture bound for an earlier
                                    // object does not carry over to this one.
                                    glRenderer.disableUnit(unit);
                                }
                            }
                        } else {
                            // Objects without multitexturing turn off every unit above the base
                            // texture.
                            glRenderer.disableMultiTexturing();
                        }
                        RGBColor tint = object.color;
                        float[] rgba = glRenderer.objectColor;
                        rgba[0] = tint.redFloat;
                        rgba[1] = tint.greenFloat;
                        rgba[2] = tint.blueFloat;
                        rgba[3] = 1.0f;
                        if (transparent) {
                            // Opacity is 0.1 plus 0.06 per transparency step, capped at 1.
                            // Example: transparency 7 gives 0.52, 15 reaches exactly 1.0, and the
                            // -1 stored for fully transparent materials gives 0.04.
                            float opacity = 0.1f + object.transparency * 0.06f;
                            if (opacity > 1.0f) {
                                opacity = 1.0f;
                            }
                            rgba[3] = opacity;
                        }
                        // The entry's render state is chosen by meshIds[i] and drawn with the
                        // current ambient color, the object color and the camera.
                        object.renderStates.get(drawList.meshIds[i]).render(glRenderer.contextId, glRenderer,
                                glRenderer.ambientColor, glRenderer.objectColor, false, engine.camera,
                                object.renderMode, 0);
                        // Blending is turned off and depth writes back on only after the last
                        // object of a transparent run has been drawn.
                        if (endBlending) {
                            glRenderer.blending = false;
                            glRenderer.gl.glDisable(GL10.GL_BLEND);
                            glRenderer.gl.glDepthMask(true);
                        }
                    }
                    glRenderer.setShader(null);
                    glRenderer.drawQueue.clear();
                    glRenderer.endDraw();
                    DrawCache.currentMesh = null;
                }
                glRenderer.lastState = -1;
            } else if (glRenderer.initialized && !glRenderer.shaderMode) {
                glRenderer.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            }
            // After the frame the bound-texture caches of units 0–3 are reset to -1, whether or
            // not anything was drawn.
            for (int i = 0; i < 4; i++) {
                glRenderer.boundTextures[i] = -1;
                glRenderer.textureTargets[i] = GL10.GL_TEXTURE_2D;
            }
            engine.camera.setLocked(true);

            // The scene's frame counter goes up once per drawn frame.
            scene.frame++;
        }
    }

    /**
     * Final, so the reflective copy leaves it out and each view keeps a runnable that reads its
     * own fields. Each run advances the simulation by the real time since the last run and reposts
     * itself after 40 ms unless paused.
     */
    public final Runnable frameLoop = new Runnable() {

        @Override
        public void run() {
            // Elapsed milliseconds are turned into seconds; a gap of 40 ms gives 0.04.
            float delta = ((System.currentTimeMillis() - lastFrameTime) / 1000.f);
            if (anchor != null) {
                // The anchor turns about Y by an angle that MathHelper derives from the time step
                // and angularVelocity; this happens only after onSurfaceChanged has loaded it.
                anchor.rotateY((float) MathHelper.angleStep(delta, angularVelocity));
            }
            // elapsedTime is the t in the voltage formula below. Example: omega = pi and t = 0.5 s
            // give sin(pi / 2) = 1 and 1000 * 5e-4 * pi ≈ 1.5708, rounded half-up to 1.57 mV.
            elapsedTime += delta;

            // Induced voltage in mV: U = B * A * omega * sin(omega * t) with B = 0.2 T and A = 25 cm^2
            inducedVoltage = new BigDecimal(
                    Math.pow(10, 3) // conversion of volt to millivolt
                            * (Math.sin(angularVelocity * elapsedTime)
                            * (Math.pow(10, -4) * 5 * angularVelocity))).
                    setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // The timestamp is taken after the computation, so the next delta leaves out the time
            // this step took.
            lastFrameTime = System.currentTimeMillis();

            // Display text in application
            if (infoText != null && anchor != null) {
                // The text is rebuilt on every step. The angular speed is shown as a multiple of
                // pi rounded to two places, so omega = 2 * pi is shown as "2.0" followed by the pi
                // symbol. The flux density 0.2 and the area 25.0 shown are fixed values.
                infoText.setText(getResources().getString(R.string.exp_angular_velocity_short) + ": " +
                        new BigDecimal(angularVelocity / Math.PI).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() +
                        piSymbol + " " + getResources().getString(R.string.unit_rad_per_s) + '\n');
                infoText.append(getResources().getString(R.string.exp_magnetic_flux_density_generator) + ": " + 0.2f +
                        " " + getResources().getString(R.string.unit_T) + '\n');
                infoText.append(getResources().getString(R.string.exp_area_short) + ": " + 25.0f +
                        " " + getResources().getString(R.string.unit_centi_m_square) + "\n\n");
                infoText.append(getResources().getString(R.string.exp_induction_voltage) + ": " + inducedVoltage + " "
                        + getResources().getString(R.string.unit_milli_V));
            }

            // Update the frame after a short length of time
            if (!paused) {
                // Reposting after a fixed 40 ms aims at about 25 steps per second, but the physics
                // uses the measured delta, so a late step still advances by the real time that
                // passed.
                handler.postDelayed(frameLoop, 40);
            }
        }
    };
}
