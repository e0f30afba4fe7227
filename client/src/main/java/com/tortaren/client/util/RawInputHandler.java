/*
 * Collects relative mouse movement from the Windows raw-input API through JNA and hands it out as
 * deltas that reset on each read. initialize registers the mouse (usage page 1, usage 2) for the
 * LWJGL display window, whose handle is found by reflection, so it must run after the display
 * exists. poll then drains queued WM_INPUT messages, reads each raw packet and adds relative moves
 * to deltaX and deltaY, which getAndResetDX and getAndResetDY return and clear. poll and both
 * getters share one lock. destroy removes the registration and clears the flag, so initialize can
 * register again; on other platforms every entry point returns at once.
 */
package com.tortaren.client.util;

import com.tortaren.shaded.jna.Memory;
import com.tortaren.shaded.jna.Native;
import com.tortaren.shaded.jna.Platform;
import com.tortaren.shaded.jna.Pointer;
import com.tortaren.shaded.jna.Structure;
import com.tortaren.shaded.jna.win32.StdCallLibrary;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.lwjgl.opengl.Display;

/**
 * Handles raw mouse input on Windows and accumulates the mouse deltas.
 */
public class RawInputHandler {
    /**
     * Set only when RegisterRawInputDevices returns true, so poll stays a no-op after a failed
     * registration.
     */
    private static boolean initialized = false;
    /**
     * The platform flags are read once, at class load.
     */
    private static boolean isWindows = Platform.isWindows();
    private static boolean isMac = Platform.isMac();
    private static boolean isLinux = Platform.isLinux();

    // Accumulated deltas from raw input since last frame
    private static int deltaX = 0;
    private static int deltaY = 0;

    // Lock for thread-safe delta access
    private static final Object lock = new Object();

    // Raw input constants
    private static final int RIDEV_INPUTSINK = 0x00000100; // Receive events even when not focused
    private static final int RIDEV_REMOVE = 0x00000001;    // Remove device registration
    private static final int RID_INPUT = 0x10000003;       // Get raw input data
    private static final int RIM_TYPEMOUSE = 0x00000000;   // Mouse input
    private static final int MOUSE_MOVE_RELATIVE = 0x0000; // Relative mouse movement
    private static final int MOUSE_MOVE_ABSOLUTE = 0x0001; // Absolute mouse position
    private static final int WM_INPUT = 0x00FF;            // Raw input message
    private static final int PM_REMOVE = 0x00000001;       // Remove message from queue

    /**
     * StdCallLibrary makes JNA use the stdcall convention of the Win32 API; INSTANCE loads user32
     * only when it is first touched, which happens only on the Windows paths below.
     */
    public interface User32Ext extends StdCallLibrary {
        User32Ext INSTANCE = Native.loadLibrary("user32", User32Ext.class);

        boolean RegisterRawInputDevices(RAWINPUTDEVICE[] pRawInputDevices, int uiNumDevices, int cbSize);

        /**
         * Called twice per message by handleRawInput: first with a null pData to learn the needed
         * byte count in pcbSize, then with a buffer of that size.
         */
        int GetRawInputData(Pointer hRawInput, int uiCommand, Pointer pData, int[] pcbSize, int cbSizeHeader);

        /**
         * With a null hWnd PeekMessage returns messages for any window of the calling thread only,
         * so poll has to run on the thread that owns the display window.
         */
        boolean PeekMessageA(MSG lpMsg, Pointer hWnd, int wMsgFilterMin, int wMsgFilterMax, int wRemoveMsg);

        boolean TranslateMessage(MSG lpMsg);

        Pointer DispatchMessageA(MSG lpMsg);
    }

    /**
     * Raw input device registration structure
     */
    public static class RAWINPUTDEVICE extends Structure {
        public short usUsagePage;
        public short usUsage;
        public int dwFlags;
        public Pointer hwndTarget;

        /**
         * JNA lays the fields out in this order, so it must match the native struct; size() of
         * this struct is passed as cbSize when registering.
         */
        @Override
        protected List<String> getFieldOrder() {
            return List.of("usUsagePage", "usUsage", "dwFlags", "hwndTarget");
        }
    }

    /**
     * Message structure
     */
    public static class MSG extends Structure {
        public Pointer hwnd;
        public int message;
        public Pointer wParam;
        public Pointer lParam;
        public int time;
        public int pt_x;
        public int pt_y;

        @Override
        protected List<String> getFieldOrder() {
            // The order must match the native MSG layout so that lParam, which handleRawInput
            // reads as the raw input handle, lands at the right offset.
            return List.of("hwnd", "message", "wParam", "lParam", "time", "pt_x", "pt_y");
        }
    }

    /**
     * Raw input header structure
     */
    public static class RAWINPUTHEADER extends Structure {
        public int dwType;
        public int dwSize;
        public Pointer hDevice;
        public Pointer wParam;

        public RAWINPUTHEADER() {
            super();
        }

        /**
         * Maps this struct onto existing native memory, and read() copies it into the Java fields
         * at once; the no-argument constructor is used only to measure size().
         */
        public RAWINPUTHEADER(Pointer p) {
            super(p);
            read();
        }

        @Override
        protected List<String> getFieldOrder() {
            return List.of("dwType", "dwSize", "hDevice", "wParam");
        }
    }

    /**
     * Raw mouse data structure
     */
    public static class RAWMOUSE extends Structure {
        public short usFlags;
        public short usButtonFlags;
        public short usButtonData;
        public int ulRawButtons;
        public int lLastX;
        public int lLastY;
        public int ulExtraInformation;

        public RAWMOUSE() {
            super();
        }

        /**
         * Same as for the header: wraps memory inside the GetRawInputData buffer and reads it
         * immediately.
         */
        public RAWMOUSE(Pointer p) {
            super(p);
            read();
        }

        @Override
        protected List<String> getFieldOrder() {
            return List.of("usFlags", "usButtonFlags", "usButtonData", "ulRawButtons",
                    "lLastX", "lLastY", "ulExtraInformation");
        }
    }

    /**
     * Initialize raw input on Windows. Should be called after display is created.
     */
    public static void initialize() {
        // Returning before any call keeps user32 from being loaded off Windows, and the second
        // check stops a repeat registration.
        if (isMac || isLinux || !isWindows) return;
        if (initialized) return;

        try {
            // initialized stays false when registration returns false, so a later call can try
            // again.
            if (registerRawInput()) {
                initialized = true;
            }
        } catch (Exception e) {
            System.err.println("Failed to initialize raw input: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Destroy raw input.
     */
    public static void destroy() {
        if (isMac || isLinux || !isWindows) return;
        if (!initialized) return;

        try {
            // unregisterRawInput catches its own exceptions, so the flag is cleared whether or not
            // removal succeeded.
            unregisterRawInput();
            initialized = false;
        } catch (Exception e) {
            System.err.println("Failed to destroy raw input: " + e.getMessage());
        }
    }

    /**
     * Get accumulated X delta since last call. Thread-safe.
     */
    public static int getAndResetDX() {
        // Reading and clearing in one locked block means a delta added by poll is counted exactly
        // once: if poll added 3 and then -1, this returns 2 and the next call returns 0 unless
        // more input arrives.
        synchronized (lock) {
            int result = deltaX;
            deltaX = 0;
            return result;
        }
    }

    /**
     * Get accumulated Y delta since last call. Thread-safe.
     */
    public static int getAndResetDY() {
        synchronized (lock) {
            int result = deltaY;
            deltaY = 0;
            return result;
        }
    }

    /**
     * Poll for pending raw input messages.
     */
    public static void poll() {
        if (isMac || isLinux || !isWindows) return;
        if (!initialized) return;

        // The whole drain runs under the lock, so a getter waits until every message of this batch
        // has been added.
        synchronized (lock) {
            processMessages();
        }
    }

    private static boolean registerRawInput() {
        try {
            // One entry covers the mouse; devices[0].size() supplies the native struct size that
            // cbSize requires.
            RAWINPUTDEVICE[] devices = new RAWINPUTDEVICE[1];
            devices[0] = new RAWINPUTDEVICE();
            devices[0].usUsagePage = 0x01;      // Generic desktop controls
            devices[0].usUsage = 0x02;          // Mouse
            devices[0].dwFlags = RIDEV_INPUTSINK; // Receive even when not focused
            // May be null when the reflective lookup in getHwnd fails.
            devices[0].hwndTarget = getHwnd();

            return User32Ext.INSTANCE.RegisterRawInputDevices(devices, 1, devices[0].size());
        } catch (Exception e) {
            System.err.println("Failed to register raw input devices: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same usage page and usage as the registration, with RIDEV_REMOVE and no target window; the
     * result of the call is not checked.
     */
    private static void unregisterRawInput() {
        try {
            RAWINPUTDEVICE[] devices = new RAWINPUTDEVICE[1];
            devices[0] = new RAWINPUTDEVICE();
            devices[0].usUsagePage = 0x01;
            devices[0].usUsage = 0x02;
            devices[0].dwFlags = RIDEV_REMOVE;
            devices[0].hwndTarget = null;

            User32Ext.INSTANCE.RegisterRawInputDevices(devices, 1, devices[0].size());
        } catch (Exception e) {
            System.err.println("Failed to unregister raw input devices: " + e.getMessage());
        }
    }

    private static Pointer getHwnd() {
        try {
            // getImplementation is a non-public static method of Display, hence setAccessible and
            // invoke with a null receiver; its hwnd field holds the native window handle as a
            // long, wrapped here as a JNA Pointer.
            Method method = Display.class.getDeclaredMethod("getImplementation");
            method.setAccessible(true);
            Object displayImpl = method.invoke(null);

            Field hwndField = displayImpl.getClass().getDeclaredField("hwnd");
            hwndField.setAccessible(true);
            long hwndLong = hwndField.getLong(displayImpl);

            return Pointer.createConstant(hwndLong);
        } catch (Exception e) {
            System.err.println("Failed to get HWND: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One MSG is reused for every message; the filter has WM_INPUT as both minimum and maximum, so
     * other messages stay queued, and the loop ends when none of that type is left.
     */
    private static void processMessages() {
        try {
            MSG msg = new MSG();

            // Process all pending WM_INPUT messages
            while (User32Ext.INSTANCE.PeekMessageA(msg, null, WM_INPUT, WM_INPUT, PM_REMOVE)) {
                // For WM_INPUT, lParam carries the handle to the raw input data.
                handleRawInput(msg.lParam);
            }
        } catch (Exception e) {
            // Silently ignore
        }
    }

    private static void handleRawInput(Pointer lParam) {
        try {
            int[] size = new int[1];
            // With a null buffer only size[0] is filled, with the byte count the packet needs.
            User32Ext.INSTANCE.GetRawInputData(lParam, RID_INPUT, null, size, new RAWINPUTHEADER().size());

            // A zero count means there is nothing to read for this message.
            if (size[0] <= 0) return;

            Pointer pBuffer = new Memory(size[0]);
            int result = User32Ext.INSTANCE.GetRawInputData(lParam, RID_INPUT, pBuffer, size, new RAWINPUTHEADER().size());

            // A negative result is an error from the second call, and the packet is skipped.
            if (result < 0) return;

            RAWINPUTHEADER header = new RAWINPUTHEADER(pBuffer);

            if (header.dwType == RIM_TYPEMOUSE) {
                // The mouse data starts right after the header, so it is read at offset
                // header.size(); with 64-bit pointers that is 4 + 4 + 8 + 8 = 24 bytes, and with
                // 32-bit pointers it is 16.
                Pointer mousePtr = pBuffer.share(header.size());
                RAWMOUSE mouse = new RAWMOUSE(mousePtr);

                // Only relative moves are deltas; absolute positions are left out
                if ((mouse.usFlags & MOUSE_MOVE_ABSOLUTE) == 0) {
                    // Accumulate deltas
                    deltaX += mouse.lLastX;
                    deltaY += mouse.lLastY;
                }
            }
        } catch (Exception e) {
            // Silently ignore parsing errors
        }
    }

    /**
     * Check if raw input is supported on this platform
     */
    public static boolean isSupported() {
        // Depends only on the platform, not on whether registration worked; isInitialized reports
        // that.
        return isWindows && !isMac && !isLinux;
    }

    /**
     * Check if raw input is currently initialized
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
