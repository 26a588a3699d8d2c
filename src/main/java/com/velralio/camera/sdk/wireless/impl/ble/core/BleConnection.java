/*
 * Manages one Bluetooth LE link to a camera. The constructors load a characteristic definition and
 * the adapter, rescan finds the device through the scanner, connect opens GATT, and pair bonds the
 * device and runs service discovery. Discovery runs as a chain of GATT callbacks: discovered
 * characteristics are matched to the definition and stored as commands, the MTU is raised, and
 * notifications are then enabled one descriptor write at a time until servicesDiscovered is set.
 * Reads and writes go through a single-thread executor that waits on each command's access state
 * until the matching callback clears it. Callers wait on volatile flags by polling every 100 ms
 * against timeouts, and disconnects not started by disconnect2 are reported to listeners.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages a BLE (Bluetooth Low Energy) connection and its reads/writes.
 * A single-thread executor is used for read/write only.
 */
public class BleConnection {
    /**
     * Log
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BleConnection.class);

    /**
     * Bluetooth Adapter
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * BluetoothManager
     */
    private BluetoothManager bluetoothManager;

    /**
     * Loaded BLE definition
     */
    private Definitation settings;

    /**
     * BLE Connection state
     */
    public enum ConnectionState {
        /**
         * Set by rescan while the scanner is polled; rescan sets NONE again on every return path.
         */
        DETECTING, /** in finding camera*/
        /**
         * Reached on STATE_CONNECTED when bondSupported is set, otherwise only after every
         * notification setup has succeeded; connect polls for this value.
         */
        CONNECT, /** connected to a camera */
        /**
         * Initial value set by init and restored by disconnect2 and rescan;
         * onConnectionStateChange informs listeners of a drop only when the state is not NONE.
         */
        NONE
    }

    /**
     * BLE connection state
     */
    private volatile ConnectionState state;

    /**
     * Registered commands of the connected device
     */
    private List<CharacteristicHolder> commands = new ArrayList<CharacteristicHolder>();

    /**
     * Using for read/write data.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Command whose notification setup is in progress.
     */
    private CharacteristicHolder currentCommand = null;

    /**
     * Commands whose notification setup failed; they are not started again.
     */
    private final List<CharacteristicHolder> failedNotifyCommands = new ArrayList<CharacteristicHolder>();

    /**
     * Context.
     */
    private Context context;

    /**
     * Receives notifications and disconnection.
     */
    public interface ConnectionListener {
        /**
         * Notify data.
         * @param info
         * @param data
         */
        void notify(CharacteristicHolder info, byte[] data);

        /**
         * Disconnected
         */
        void disconnected();
    };

    /**
     * Listener to receive response of connection.
     */
    private final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

    /**
     * Device name
     * Use to identify device to connect.
     */
    private String devName = "";

    /**
     * UUID for authentication by theta specification.
     */
    private String authUuid = "";

    private static final String DEFAULT_NAME = "a";

    /**
     * Timeout to connect to device. (milli second)
     */
    private int connectTimeout = 10 * 1000;

    /**
     * Timeout to read from BLE device. (milli second)
     */
    private int readTimeout = 5 * 1000;

    /**
     * Timeout to write to BLE device. (milli second)
     */
    private int writeTimeout = 5 * 1000;

    /**
     * Timeout to detect BLE device. (milli second)
     */
    private int detectTimeout = 10 * 1000;

    /**
     * Timeout to pair BLE device. (milli second)
     */
    private int pairingTimeout = 45 * 1000;

    /**
     * When set, characteristics missing from the definition are registered too.
     */
    private boolean pairingRequired = false;

    /**
     * Bond flag for enable on pairing
     */
    private boolean bondSupported = true;

    /**
     * The number of notify firing command
     */
    private int notifyCount = 0;

    /**
     * The number of notified command
     */
    private int notifiedCount = 0;

    /**
     * The flag which indicated services are discovered or handle is disconnected.
     */
    private volatile boolean servicesDiscovered = false;
    /**
     * Set true on STATE_DISCONNECTED and false on STATE_CONNECTED; pair polls it so it stops
     * waiting for a bond once the link has dropped.
     */
    private volatile boolean disconnected = false;

    /**
     * Bluetooth connected device.
     */
    private BluetoothDevice device;

    /**
     * Builds a non-theta connection for a device that is already known, so init loads the plain
     * definition. The catch covers SecurityException from Android permission checks on device
     * calls, while IllegalStateException from init reaches the caller.
     */
    public BleConnection(BluetoothDevice device, Context context, String devName, boolean pairingRequired) {
        try {
            LOGGER.debug("[BLE(" + devName + ")] Generate by constrictor8");
            this.device = device;
            this.context = context;
            this.thetaMode = false;
            this.devName = devName;
            this.pairingRequired = pairingRequired;
            // init reads thetaMode and context, so both are assigned before it runs.
            init();
            LOGGER.debug("[BLE] BluetoothDevice:" + device.getName());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a connection with no device: connect, pair, read and write report failure until
     * rescan fills device. pairingRequired is forced true, so every discovered characteristic is
     * registered even when the definition has no entry for it.
     */
    public BleConnection(Context context, String devName) {
        LOGGER.debug("[BLE(" + devName + ")] Generate by constrictor1");
        this.context = context;
        this.thetaMode = false;
        this.devName = devName;
        this.pairingRequired = true;
        init();
    }

    /**
     * Using THETA.
     */
    private boolean thetaMode = false;

    /**
     * Connected gatt object.
     * @see android.bluetooth.BluetoothGatt
     */
    private BluetoothGatt gatt;

    /**
     * GattCallback to manage state of connection
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Used only as a tag in log messages; it is read once, when the callback object is created
        // along with the connection.
        private String deviceId = getDeviceId();
        // Handles the link going up and down for the current handle; the down path cleans up and
        // informs listeners only when state shows that the drop was not requested.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                LOGGER.debug("[BLE(" + this.deviceId + "] onConnectionStateChange gatt: " + name + " state: " + status +"->"+newState);
                // Events from any GATT handle other than the current one, such as a handle that
                // disconnect2 has dropped or that a later connect replaced, are closed and
                // ignored; each callback below repeats this guard.
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE(" + this.deviceId + "] onConnectionStateChange gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    disconnected = false;
                    // Stops any device discovery still running on the adapter once the link is up.
                    bluetoothAdapter.cancelDiscovery();
                    // With bondSupported, reaching CONNECTED is enough for connect to return, and
                    // discovery waits for discoverServices2 through pair, or through connect in
                    // theta mode. Without it, discovery starts here, and CONNECT is set only after
                    // notification setup finishes in onDescriptorWrite.
                    if (bondSupported) {
                        state = ConnectionState.CONNECT;
                    } else {
                        gatt.discoverServices();

                    }
                }
                else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    disconnected = true;
                    // disconnect2 sets state to NONE before the link goes down, so only drops it
                    // did not start reach the cleanup and the listener calls here.
                    if (state != ConnectionState.NONE) {
                        LOGGER.debug("[BLE]Disconnected by not calling disconnect() method.");
                        // Nulls the shared gatt field, stops the executor and clears commands; the
                        // handle passed to this callback is still closed afterwards.
                        disconnect2();
                        gatt.close();
                        for (ConnectionListener l : listeners) {
                            l.disconnected();
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Turns the discovered GATT tree into commands and starts the MTU step of the setup chain.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                LOGGER.debug("[BLE(" + this.deviceId + ")]onServicesDiscovered gatt:" + name + " state: " + status);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE(" + this.deviceId + "] onServicesDiscovered gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // On any other status nothing is registered and no MTU request follows, so the
                // notify chain never starts and discoverServices2 waits until pairingTimeout.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LOGGER.debug("[BLE]Services are discovered");

                    // Commands are appended, not replaced; pair and connect run discovery only
                    // while commands is empty, and disconnect2 clears it.
                    for (BluetoothGattService mService : gatt.getServices()) {
                        if (mService == null || mService.getUuid() == null) {
                            LOGGER.debug("[BLE]gatt's service is invalid");
                            continue;
                        }
                        for (BluetoothGattCharacteristic gatcharacteristic : mService.getCharacteristics()) {
                            Characteristic registeredCharacteristic = null;
                            // A characteristic keeps its definition only when both its service
                            // UUID and its own UUID appear in the loaded settings.
                            Service registeredService = findService(mService);

                            if (registeredService != null) {
                                for (Characteristic info : registeredService.getCharacteristics()) {
                                    // Java UUID strings are lowercase, so the definition UUID is
                                    // lowercased to match entries written in uppercase.
                                    if (gatcharacteristic.getUuid().toString().equals(info.getUuid().toLowerCase())) {
                                        registeredCharacteristic = info;
                                        break;
                                    }
                                }
                            }

                            // A holder is built for every characteristic but stored only in the
                            // two branches below; a null definition makes later code use the UUID
                            // as its name and keeps it out of notify setup.
                            CharacteristicHolder cmd = new CharacteristicHolder(registeredCharacteristic, registeredService, gatcharacteristic);
                            if (registeredCharacteristic != null) {
                                commands.add(cmd);
                                LOGGER.debug("[BLE]Registered " + registeredCharacteristic.getName());
                            } else if (pairingRequired) {
                                commands.add(cmd);
                                LOGGER.debug("[BLE]Registered " + gatcharacteristic.getUuid().toString().toUpperCase());
                            } else {
                                LOGGER.debug("[BLE]not Registered" + gatcharacteristic.getUuid().toString());
                            }
                        }
                    }

                    // Asks for a 512-byte MTU; the next step of the setup chain runs in
                    // onMtuChanged, whatever MTU or status the device returns.
                    gatt.requestMtu(512);

                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Completes a read started by ReadTask: it stores the value, then releases the waiting
        // task.
        @Override
            public void onCharacteristicRead(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic characteristic, int status) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                String uuid = "";
                if (characteristic.getUuid() != null) {
                    uuid = characteristic.getUuid().toString();
                }
                LOGGER.debug("[BLE("+ this.deviceId + ")]onCharacteristicRead gatt:" + name + " state: " + status + " uuid:" + uuid);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE("+ this.deviceId + "] onCharacteristicRead gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // A failed read leaves the command in READING, so ReadTask ends by readTimeout,
                // not here.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                CharacteristicHolder command = findCommand(characteristic);
                // Only a read that ReadTask started, with READING set beforehand, is accepted; a
                // late callback after a timeout finds NONE and is dropped.
                if (command == null || command.state != CharacteristicHolder.AccessState.READING) {
                    LOGGER.debug("[BLE("+ this.deviceId + ")]command == null or not invalid state");
                    return;
                }
                LOGGER.debug("[BLE("+ this.deviceId + ")]Characteristic is read " + getCommandName(command));
                // data is filled before the state is cleared, because ReadTask stops waiting as
                // soon as it sees NONE and readOnly then returns cmd.data.
                command.data = characteristic.getValue();
                command.state = CharacteristicHolder.AccessState.NONE;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Completes a write started by WriteTask, in the same way as a read.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                String uuid = "";
                if (characteristic.getUuid() != null) {
                    uuid = characteristic.getUuid().toString();
                }
                LOGGER.debug("[BLE("+ this.deviceId + ")]onCharacteristicWrite gatt:" + name + " state: " + status + " uuid:" + uuid);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE("+ this.deviceId + "] onCharacteristicWrite gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // As with reads, a failed status leaves WRITING in place, so WriteTask ends by
                // writeTimeout.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                CharacteristicHolder command = findCommand(characteristic);
                if (command == null || command.state != CharacteristicHolder.AccessState.WRITING) {
                    LOGGER.debug("[BLE("+ this.deviceId + ")]command == null or not invalid state");
                    return;
                }
                LOGGER.debug("[BLE("+ this.deviceId + ")]Characteristic is written " + getCommandName(command));
                // data takes the value reported by the write callback, and clearing the state
                // afterwards releases WriteTask.
                command.data = characteristic.getValue();
                command.state = CharacteristicHolder.AccessState.NONE;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Next step after discovery: authentication in theta mode, then notification setup.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                LOGGER.debug("[BLE("+this.deviceId+"]: onMtuChanged gatt:" + name + " state: " + status);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE("+ this.deviceId + "] onMtuChanged gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // In theta mode the authentication write runs before any notification is set up.
                if (thetaMode) {
                    authenticate();
                }
                LOGGER.debug("[BLE]Set MTU " + mtu);
                // Runs on every MTU callback whatever the status, so discovery goes on even when
                // the larger MTU is refused.
                startSetNotify();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Finds the registered command named "Auth Bluetooth Device", taking the last match if
        // there are several, and writes authUuid to it as UTF-8 bytes through write, which waits
        // on the executor. When no such command exists, both the write and the 500 ms pause after
        // it are skipped.
        private void authenticate() {
            CharacteristicHolder authUUID = null;
            for (CharacteristicHolder info : commands) {
                if ((info.characteristic != null)
                        && (info.characteristic.getName().equals("Auth Bluetooth Device"))) {
                    authUUID = info;
                }
            }
            if (authUUID != null) {
                try {
                    write(authUUID, authUuid.getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }

        // Completes one notification setup and starts the next, so the descriptor writes run
        // strictly one after another.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                String uuid = "";
                if (descriptor.getUuid() != null) {
                    uuid = descriptor.getUuid().toString();
                }
                LOGGER.debug("[BLE(" + this.deviceId + ")]onDescriptorWrite gatt:" + name + " uuid:" + uuid);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE("+ this.deviceId + "] onDescriptorWrite gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // A descriptor write that arrives with no setup in progress, for example after
                // startSetNotify has reset currentCommand, is ignored.
                if (currentCommand == null) {
                    LOGGER.warn("[BLE(" + this.deviceId + ")] onDescriptorWrite with no in current command");
                    return;
                }

                // Ignore descriptor writes that do not belong to the current command
                try {
                    // If either characteristic is null the check is skipped, and the write is
                    // credited to the current command.
                    BluetoothGattCharacteristic ch = descriptor.getCharacteristic();
                    if (ch != null && currentCommand.gattCharacteristic != null) {
                        UUID writeUuid = ch.getUuid();
                        UUID currentUuid = currentCommand.gattCharacteristic.getUuid();
                        if (currentUuid == null || !currentUuid.equals(writeUuid)) {
                            LOGGER.warn("[BLE("+ this.deviceId + ")] onDescriptorWrite characteristic mismatch; ignored");
                            return;
                        }
                    }
                } catch (Exception ignore) {
                    LOGGER.warn("[BLE("+ this.deviceId + ")] onDescriptorWrite characteristic mismatch; ignored");
                    return;
                }

                // Failed commands are remembered so that the search below skips them; they never
                // count toward notifiedCount.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    currentCommand.notified = true;
                    notifiedCount++;
                } else {
                    failedNotifyCommands.add(currentCommand);
                }
                currentCommand = null;

                // Setup completes only when every notify command counted by startSetNotify has
                // succeeded. With three notify commands, the third success makes notifiedCount 3
                // and sets both flags; one failure keeps notifiedCount below notifyCount, so
                // servicesDiscovered is never set here.
                if ((notifiedCount >= notifyCount) && (notifyCount > 0)) {
                    servicesDiscovered = true;
                    state = ConnectionState.CONNECT;
                    LOGGER.debug("[BLE("+ this.deviceId + ")] All notify setup completed");
                    return;
                }

                boolean started = false;
                // Starts the next notify command that has neither succeeded nor failed, keeping
                // one descriptor write in flight. If none can start, no write is pending and the
                // chain stops without setting servicesDiscovered.
                for (int i = 0; (i < commands.size()) && (started == false); i++) {
                    CharacteristicHolder command = commands.get(i);
                    if (started == true) {
                        break;
                    }
                    if (isNotifyCommand(command) && command.notified == false
                            && !failedNotifyCommands.contains(command)) {
                        if (BleConnection.this.gatt == null) {
                            LOGGER.debug("[BLE(" + this.deviceId + ")] mConnGatt is null");
                            continue;
                        }
                        // A command whose setCharacteristicNotification call fails is passed over
                        // without joining failedNotifyCommands, so a later callback may try it
                        // again.
                        if (!BleConnection.this.gatt.setCharacteristicNotification(command.gattCharacteristic, true)) {
                            LOGGER.debug("[BLE("+ this.deviceId + ")]Failed to setCharacteristicNotification (onDescriptorWrite)");
                            continue;
                        }
                        // currentCommand is set before writeDescriptor so that the callback can
                        // match against it, and it is cleared again if the write cannot start.
                        currentCommand = command;
                        // The descriptor with this UUID receives ENABLE_NOTIFICATION_VALUE, which
                        // turns on notifications on the device side.
                        BluetoothGattDescriptor desc = command.gattCharacteristic
                                .getDescriptor(UUID
                                        .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        if (!BleConnection.this.gatt.writeDescriptor(desc)) {
                            LOGGER.warn("[BLE(" + this.deviceId + ")] writeDescriptor failed to start (onDescriptorWrite) "
                                    + getCommandName(command));
                            currentCommand = null;
                            continue;
                        }
                        LOGGER.debug("[BLE(" + this.deviceId + ")] Set notify " + getCommandName(command) + " (onDescriptorWrite)");
                        started = true;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // Delivers changed values from the device to every listener.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            String name = "";
            try {
                if (gatt.getDevice() != null) {
                    name = gatt.getDevice().getName();
                }
                String uuid = "";
                if (characteristic.getUuid() != null) {
                    uuid = characteristic.getUuid().toString();
                }
                LOGGER.debug("[BLE("+ this.deviceId + ")]onCharacteristicChanged gatt:" + name + " uuid:" + uuid);
                if (BleConnection.this.gatt != gatt) {
                    LOGGER.warn("[BLE("+ this.deviceId + "] onCharacteristicChanged gatt is not same to mConnGatt");;
                    gatt.close();
                    return;
                }
                // Notifications for characteristics not in commands are dropped. Registered ones
                // update data and are passed to each listener on the GATT callback thread.
                CharacteristicHolder command = findCommand(characteristic);
                if (command != null) {
                    command.data = characteristic.getValue();

                    LOGGER.debug("[BLE]" + getCommandName(command) + " are changed to " + command.data);
                    for (ConnectionListener l : listeners) {
                        l.notify(command, characteristic.getValue());
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * Start to enable notifications of the notify commands, one at a time.
         */
        private void startSetNotify() {
            try {
                LOGGER.debug("[BLE(" + this.deviceId + ")]startSetNotify");
                // Counters, the failure list and currentCommand are reset because a new discovery
                // runs after disconnect2 has cleared commands.
                notifyCount = 0;
                notifiedCount = 0;
                failedNotifyCommands.clear();
                currentCommand = null;

                // notifyCount includes every notify command, even one whose setup fails to start
                // below, so onDescriptorWrite must see that many successes.
                for (CharacteristicHolder command : commands) {
                    if (isNotifyCommand(command) == true) {
                        notifyCount++;
                    }
                }

                // When no characteristic has a definition entry, isNotifyCommand is false for all
                // of them and notifyCount stays 0, so discovery ends at once; state is not changed
                // here.
                if (notifyCount == 0) {
                    // No any notify command
                    servicesDiscovered = true;
                    return;
                }

                boolean started = false;
                // Starts only the first notify command whose descriptor write is accepted; the
                // loop breaks after that, and onDescriptorWrite starts the rest one by one.
                for (CharacteristicHolder command : commands) {
                    if (started == true) {
                        break;
                    }
                    if (isNotifyCommand(command) == true) {
                        if (gatt == null) {
                            LOGGER.debug("[BLE(" + this.deviceId + ")] mConnGatt is null");
                            continue;
                        }
                        if (!gatt.setCharacteristicNotification(command.gattCharacteristic, true)) {
                            LOGGER.debug("[BLE(" + this.deviceId + ")]Failed to setCharacteristicNotification" + command.characteristic.name);
                            continue;
                        }
                        currentCommand = command;
                        BluetoothGattDescriptor desc = command.gattCharacteristic
                                .getDescriptor(UUID
                                        .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        if (!gatt.writeDescriptor(desc)) {
                            LOGGER.warn("[BLE(" + this.deviceId + ")] writeDescriptor failed to start (onDescriptorWrite) "
                                    + getCommandName(command));
                            currentCommand = null;
                            continue;
                        }
                        LOGGER.debug("[BLE(" + this.deviceId + ")]Set notify " + getCommandName(command));
                        started = true;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Check notify command
     * @param command
     * @return true if the command need to waiting notify
     */
    private boolean isNotifyCommand(CharacteristicHolder command) {
        // Matches the definition name case-sensitively against six names, so a command registered
        // without a definition entry is never a notify command.
        if (command.characteristic == null) return false;
        String name = command.characteristic.getName();
        if ("Shooting Service Notification".equals(name)) {
            return true;
        } else if("High Frequency Shooting Service Notification".equals(name)) {
            return true;
        } else if("Camera Service Notification".equals(name)) {
            return true;
        } else if("Network Type".equals(name)) {
            return true;
        } else if("BLE Enable Condition".equals(name)) {
            return true;
        } else if("ISO Sensitivity List".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Initialize BLE connection
     */
    private void init() {
        // The definition name depends on thetaMode, so the constructors assign it before they call
        // init.
        String menu = "def_ble";
        if (thetaMode) {
            menu = "def_ble_theta_v";
        }
        try {
            DefinitionLoader loader = new DefinitionLoader(context);
            settings = loader.loadDefinition(menu);
        } catch (Exception e) {
            // Any loading failure becomes an IllegalStateException without its cause. The
            // constructors catch only SecurityException, so it reaches the caller.
            throw new IllegalStateException("Failed to load setting");
        }

        boolean isSupport = BleScanner.hasBleFeature(context);
        if (!isSupport) {
            throw new IllegalStateException("This device cannot support BLE");
        }

        // A null manager and a null adapter end in the same exception.
        bluetoothManager = BleScanner.getBluetoothManager(context);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            throw new IllegalStateException("This device cannot use BLE");
        }
        // state starts at NONE only after every check has passed.
        state = ConnectionState.NONE;
    }

    /**
     *
     * @return 接続したBLEデバイスへ登録したリスナを返す。
     */
    public List<ConnectionListener> getListeners() {
        // Returns the list itself, not a copy; callers register listeners by adding to it, and the
        // callbacks iterate it on the GATT callback thread.
        return listeners;
    }

    /**
     *
     * @return 接続したBLEデバイスへ送信可能なコマンド（Service, Character）を返す。
     */
    public List<CharacteristicHolder> getCommands() {
        // Returns the live list, which discovery fills and disconnect2 empties.
        return commands;
    }

    public String getDeviceId() {
        // devName is also the name rescan looks for when serialNumber is unset.
        return devName;
    }

    /**
     *
     * @return BluetoothAdapterが動作中ならtrue.
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * ペアリングとServices Discoverを実施する
     *
     * @return 処理OKならtrue, NGならfalse.
     */
    public boolean pair() {
        try {
            LOGGER.debug("[BLE(" + this.devName + ")] Call paring");
            if (bondSupported == false) {
                LOGGER.debug("[BLE] BLE device is not supported for bonded");
                return false;
            }

            if (device == null) {
                LOGGER.debug("[BLE] BLE device is not detected");
                return false;
            }

            // Only BOND_NONE starts a new bond. Any other state, including a bond still in
            // progress, is treated as bonded and goes straight to discovery.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                if (!device.createBond()) {
                    LOGGER.debug("[BLE] createBond failure");
                    return false;
                }
            } else {
                LOGGER.debug("[BLE] BLE device is already bonded");
                // Discovery runs only while commands is empty, so calling pair again after a
                // finished discovery returns true without touching the device.
                if ((commands.isEmpty() == true) && (this.discoverServices2() == false)) {
                    LOGGER.debug("[BLE(" + this.devName + ")] discoverServices error/ command is empty? ->" + commands.isEmpty());
                    return false;
                }
                return true;
            }

            // Polls every 100 ms for BOND_BONDED and gives up after pairingTimeout (45 s by
            // default) or once the link drops; an interrupt is only logged and polling goes on.
            long start = System.currentTimeMillis();
            while (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                if ((System.currentTimeMillis() - start) > pairingTimeout) {
                    LOGGER.warn("[BLE] paring timeout " + pairingTimeout);
                    return false;
                }
                if (disconnected) {
                    LOGGER.warn("[BLE] disconnected while paring");
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("[BLE] sleep interrupted");
                }
            }

            // discoverServices2 needs gatt, so connect must have run before pair gets here.
            if ((commands.isEmpty() == true) && (this.discoverServices2() == false)) {
                LOGGER.debug("[BLE(" + this.devName + ")] connect error/ command is empty? ->" + commands.isEmpty());
                return false;
            }
            LOGGER.debug("[BLE(" + this.devName + ")] paring ok");
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 切断状態からの復帰も含めて再スキャンを行う。
     * 同時に機種名、Bluetooth serial,AuthUUIDを見てクライアントを特定する。
     *
     * @return 再スキャン成功ならtrue, 失敗ならfalse.
     */
    public boolean rescan() {
        LOGGER.debug("[BLE(" + devName + ")] Call rescan");
        // state stays DETECTING while polling and is set back to NONE on each return path.
        state = ConnectionState.DETECTING;
        List<String> ids = new ArrayList<String>();
        ids.add(this.devName);

        BleScanner instance = BleScanner.getInstance();
        // The scan is filtered by devName and authUuid; its result is only logged, and polling
        // runs either way.
        boolean result = instance.startDetect(this.context, ids, authUuid, false);
        LOGGER.debug("[BLE] startDetect result " + result);

        BleConnection target = null;
        long start = System.currentTimeMillis();
        // Polls the scanner's camera list every 100 ms for up to detectTimeout (10 s by default).
        LOOP1: while ((System.currentTimeMillis() - start) <= detectTimeout) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LOGGER.warn("[BLE] sleep interrupted");
                instance.stopDetect();
                state = ConnectionState.NONE;
                return false;
            }
            List<BleConnection> devices = instance.getCameraDevices(this.context, authUuid);
            for (BleConnection device : devices) {
                LOGGER.debug("[BLE] detected " + device.devName);
                // Entries without a power state are skipped, so the powerState copied below is
                // never null.
                if (device.powerState == null) {
                    LOGGER.debug("[BLE] skipped because of powerState == null");
                    continue;
                }
                // A real serial number decides the match, while "0000000" and the empty string
                // count as unset. With serialNumber "ABC1234", only a device reporting that same
                // serial matches; with "0000000", control falls through to the devName test below.
                if ((!"0000000".equals(this.serialNumber) && (!"".equals(this.serialNumber)))
                        && (this.serialNumber.equals(device.serialNumber) == true)) {
                    LOGGER.debug("[BLE] found target client because of matching serialNumber");
                    instance.stopDetect();
                    target = device;
                    break LOOP1;
                }
                // The devName comparison applies only when the serial number is unset.
                if (((("0000000".equals(this.serialNumber)) || ("".equals(this.serialNumber)))
                        && (this.devName.equals(device.devName)) == true)) {
                    LOGGER.debug("[BLE] found target client because of matching devName");
                    instance.stopDetect();
                    target = device;
                    break LOOP1;
                }
            }
            if (target != null) {
                // 発見したのでループ終了
                LOGGER.debug("[BLE] break waiting detect loop");
                break;
            }
        }

        // Only the BluetoothDevice and powerState are taken from the found entry; serialNumber and
        // the other public fields keep this object's values.
        if (target != null) {
            this.device = target.device;
            this.powerState = target.powerState;
            state = ConnectionState.NONE;
            return true;
        }
        LOGGER.debug("[BLE] startDetect timeout " + detectTimeout);
        instance.stopDetect();

        state = ConnectionState.NONE;
        return false;
    }

    /**
     * BLEクライアントへ接続する。
     * 途中で生成されるスレッドは、１つだけ生成する。
     * スレッドから書き込みや読み出しを行うことで処理に時間はかかるものの、
     * リクエストを直列化できコマンド単位で管理できる。
     *
     * 本処理が終わると、READ/WRITE処理と各種通知が非同期でおこなわれるようになる。
     * @return
     */
    public boolean connect() {
        try {
            LOGGER.debug("[BLE(" + this.devName + ")] Call connect");
            // An existing CONNECT state returns at once, without opening a second GATT handle.
            if (state == ConnectionState.CONNECT) {
                LOGGER.debug("[BLE] Already connected");
                return true;
            }

            if (device == null) {
                LOGGER.debug("[BLE] BLE device is not detected");
                return false;
            }

            // autoConnect is false and LE transport is forced; the callbacks compare against this
            // field, so only this handle's events are acted on.
            gatt = device.connectGatt(context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);

            long start = System.currentTimeMillis();
            // state becomes CONNECT from the callback, either directly on STATE_CONNECTED when
            // bondSupported is set or after notification setup. The loop polls every 100 ms for up
            // to connectTimeout (10 s by default).
            while (state != ConnectionState.CONNECT) {
                if ((System.currentTimeMillis() - start) > connectTimeout) {
                    if (gatt != null) {
                        // On timeout the pending handle is closed and connect returns false.
                        gatt.close();
                    }
                    LOGGER.debug("[BLE] connect timeout " + connectTimeout);
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("[BLE] sleep interrupted");
                }
            }

            // Only theta mode runs discovery here; in the other mode discovery is left to pair.
            if (thetaMode) {
                // only theta mode
                if ((commands.isEmpty() == true) && (this.discoverServices2() == false)) {
                    LOGGER.debug("[BLE(" + this.devName + ")] connect error/ command is empty? ->" + commands.isEmpty());
                    return false;
                }
            }
            // A fresh executor replaces the one that disconnect2 shut down; reads and writes
            // issued before the first connect use the executor created with the object.
            executor = Executors.newSingleThreadExecutor();
            this.connected = true;
            LOGGER.debug("[BLE(" + this.devName + ")] connect ok");
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * BLEクライアントと切断する。
     *
     * @return 処理OKならtrue, NGならfalse.
     */
    public boolean disconnect2() {
        LOGGER.debug("[BLE(" + this.devName + ")] Call disconnect");
        try {
            if (gatt != null) {
                LOGGER.debug("[BLE] close mConnGatt");
                gatt.disconnect();
                // gatt is nulled right after disconnect, so the handle's later callbacks fail the
                // identity check and the handle is closed there.
                gatt = null;
            }
            // Waits up to about two seconds for a running read or write to end, and an interrupted
            // task returns false to its caller. Until the next connect, new submissions are
            // rejected, so read and write report failure.
            terminate(executor);
            // Emptying commands makes the next pair, or connect in theta mode, run discovery
            // again.
            commands.clear();
            state = ConnectionState.NONE;
            this.connected = false;

            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * コマンドのサービスIDとキャラクタIDを指定してそのIDを待っていたBlueToothデバイスからのACKがあるまで待ち、
     * そのデータ配列を返す。タイムアウトした場合はnullを返す。
     *
     * @param cmd 取得したいコマンド（サービス, キャラクタ）
     * @return ACKの値（バイト列）
     */
    public byte[] read(CharacteristicHolder cmd) {
        // Works as readOnly does, then parses the bytes into the command's value fields; a null
        // from readOnly is returned without parsing.
        LOGGER.debug("[BLE(" + this.devName + ")] Call read " + getCommandName(cmd));
        byte[] data = readOnly(cmd);
        if (data == null) {
            return null;
        }
        cmd.getValues().parse(cmd.data);
        LOGGER.debug("[BLE] read ok");
        return cmd.data;
    }

    public byte[] readOnly(CharacteristicHolder cmd) {
        LOGGER.debug("[BLE(" + this.devName + ")] Call readOnly " + getCommandName(cmd));

        if (device == null) {
            LOGGER.debug("[BLE] BLE device is not detected");
            return null;
        }

        // A command already READING or WRITING is refused, so one command never has two requests
        // in flight.
        if(cmd == null || cmd.state != CharacteristicHolder.AccessState.NONE) {
            LOGGER.debug("[BLE] BLECameraCommand's state is invalid " + cmd.state);
            return null;
        }

        try {
            // Future.get waits with no limit of its own; ReadTask bounds the wait by readTimeout,
            // and the single thread runs reads and writes strictly one after another.
            Future<Boolean> f = executor.submit(new ReadTask(cmd));
            boolean result = ((Boolean) f.get()).booleanValue();
            if (result != true) {
                LOGGER.warn("[BLE] future is failed " + f.hashCode());
                return null;
            }
        } catch (InterruptedException | ExecutionException | RejectedExecutionException e) {
            LOGGER.warn("[BLE] read failed", e);
            return null;
        }
        LOGGER.debug("[BLE] read ok");
        // cmd.data holds the value that onCharacteristicRead stored.
        return cmd.data;
    }

    /**
     * コマンドIDと値のバイト列を指定してBlueToothデバイスへ書き込む。
     * コールバックを待って完了する。
     *
     * @param cmd 送信したいコマンド（サービス, キャラクタ）
     * @param value コマンドの値（バイト列）
     * @return 送信OKならtrue, NGならfalse.
     */
    public boolean write(CharacteristicHolder cmd, byte[] value) {
        LOGGER.debug("[BLE(" + this.devName + ")] Call read " + getCommandName(cmd) + " " + valueToString(cmd, value));

        if (device == null) {
            LOGGER.debug("[BLE] BLE device is not detected");
            return false;
        }

        // The same rule as in readOnly: only a command in state NONE may start a write.
        if(cmd == null || cmd.state != CharacteristicHolder.AccessState.NONE) {
            LOGGER.debug("[BLE] BLECameraCommand's state is invalid");
            return false;
        }

        try {
            // Waits until WriteTask returns; false covers both a write that could not start and
            // writeTimeout.
            Future<Boolean> f = executor.submit(new WriteTask(cmd, value));
            boolean result = ((Boolean) f.get()).booleanValue();
            return result;
        } catch (InterruptedException | ExecutionException | RejectedExecutionException e) {
            LOGGER.warn("[BLE] write failed", e);
            return false;
        }
    }

    /**
     * Two lowercase hex digits per byte, where masking with 0xff makes each argument 0..255. For
     * example, {0x0A, (byte)0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte data : bytes) {
            builder.append(String.format("%02x", data&0xff));
        }
        return builder.toString();
    }

    /**
     * Reads the string in pairs of hex digits, so "0aff" gives {0x0A, (byte)0xFF}. An odd trailing
     * character is dropped, so "abc" gives {(byte)0xAB}, and a pair that is not hex throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Shows text only when the definition describes exactly one value field with format "utf8s";
     * commands without a definition and every other layout are shown as hex.
     */
    public static String valueToString(CharacteristicHolder info, byte[] values) {
        if ((info.characteristic != null) && (info.characteristic.getValueFields().size() == 1)
                && (((ValueField) info.characteristic.getValueFields().get(0)).getFormat().equals("utf8s"))) {
            try {
                String s = new String(values, "UTF-8");
                return s;
            } catch (java.io.UnsupportedEncodingException e) {
                return bytesToHex(values);
            }
        }
        return bytesToHex(values);
    }

    /**
     * Returns the definition name when there is one, otherwise the uppercase characteristic UUID,
     * the same form used when such commands are registered.
     */
    public static String getCommandName(CharacteristicHolder info) {
        if (info.characteristic == null) {
            return info.gattCharacteristic.getUuid().toString().toUpperCase();
        }
        return info.characteristic.getName();
    }

    /**
     * Linear search of the loaded definition: the first service whose UUID, lowercased, equals the
     * GATT service UUID string is returned, and entries without a UUID are skipped.
     */
    private Service findService(BluetoothGattService sv) {
        for (Service s : settings.services) {
            String uuid = s.getUuid();
            if ((uuid != null) && (sv.getUuid().toString().equals(uuid.toLowerCase()))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Matches by characteristic UUID only, so when two services share a characteristic UUID the
     * holder registered first is returned.
     */
    private CharacteristicHolder findCommand(BluetoothGattCharacteristic ch) {
        if ((ch == null) || (commands == null)) {
            return null;
        }
        for (CharacteristicHolder cmd : commands) {
            String uuid = cmd.gattCharacteristic.getUuid().toString();
            if (ch.getUuid().toString().equals(uuid)) {
                return cmd;
            }
        }
        return null;
    }

    /**
     * Runs on the executor thread: it marks the command READING, starts the GATT read and polls
     * every 100 ms until onCharacteristicRead sets NONE. It returns false when the read cannot
     * start, after readTimeout (5 s by default) or on interrupt, resetting the state to NONE each
     * time so the command can be used again.
     */
    public class ReadTask implements Callable<Boolean> {
        CharacteristicHolder command;

        public ReadTask(CharacteristicHolder command) {
            this.command = command;
        }

        @Override
        public Boolean call(){
            try {
                boolean result;
                // READING is set before the request so that a fast callback already finds the
                // state it expects.
                command.state = CharacteristicHolder.AccessState.READING;
                if (!gatt.readCharacteristic(command.gattCharacteristic)) {
                    LOGGER.debug("[BLE] Failed to readCharacteristic");
                    command.state = CharacteristicHolder.AccessState.NONE;
                    return Boolean.valueOf(false);
                }
                long start = System.currentTimeMillis();
                while (command.state == CharacteristicHolder.AccessState.READING) {
                    if ((System.currentTimeMillis() - start) > readTimeout) {
                        LOGGER.debug("[BLE] read timeout " + readTimeout);
                        command.state = CharacteristicHolder.AccessState.NONE;
                        result = false;
                        return Boolean.valueOf(result);
                    }
                    if (Thread.currentThread().isInterrupted() == true) {
                        command.state = CharacteristicHolder.AccessState.NONE;
                        return false;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LOGGER.warn("[BLE] sleep interrupted");
                        // Setting the interrupt flag again lets the check above end the loop on
                        // the next pass; this is how shutdownNow in terminate stops a waiting
                        // task.
                        Thread.currentThread().interrupt();
                    }
                }
                // true means the callback cleared the state, and the value itself is in
                // command.data.
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Runs on the executor thread like ReadTask, with WRITING as the wait state,
     * onCharacteristicWrite as the releasing callback and writeTimeout (5 s by default) as the
     * limit.
     */
    public class WriteTask implements Callable<Boolean> {
        CharacteristicHolder command;
        byte[] value;

        public WriteTask(CharacteristicHolder command, byte[] value) {
            this.command = command;
            this.value = value;
        }

        @Override
        public Boolean call(){
            byte[] org;
            boolean result;
            try {
                // The previous value is kept so it can be put back if the write cannot start;
                // after a timeout the new value stays on the characteristic.
                org = command.gattCharacteristic.getValue();
                command.state = CharacteristicHolder.AccessState.WRITING;
                // The value travels on the characteristic object, so it must be set before
                // writeCharacteristic is called.
                command.gattCharacteristic.setValue(value);
                if (!gatt.writeCharacteristic(command.gattCharacteristic)) {
                    LOGGER.debug("[BLE] Failed to writeCharacteristic");
                    command.state = CharacteristicHolder.AccessState.NONE;
                    command.gattCharacteristic.setValue(org);
                    return Boolean.valueOf(false);
                }
                long start = System.currentTimeMillis();
                while (command.state == CharacteristicHolder.AccessState.WRITING) {
                    if ((System.currentTimeMillis() - start) > writeTimeout) {
                        LOGGER.debug("[BLE] write timeout " + writeTimeout);
                        command.state = CharacteristicHolder.AccessState.NONE;
                        result = false;
                        return Boolean.valueOf(result);
                    }
                    if (Thread.currentThread().isInterrupted() == true) {
                        command.state = CharacteristicHolder.AccessState.NONE;
                        return false;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LOGGER.warn("[BLE] sleep interrupted");
                        Thread.currentThread().interrupt();
                    }
                }
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Posts service discovery to the main looper after a 600 ms delay and blocks the caller,
     * polling every 100 ms, until the notify chain sets servicesDiscovered. Called on the main
     * thread, it would keep the posted discovery from running until the timeout.
     */
    private boolean discoverServices2() {
        try {
            LOGGER.debug("[BLE(" + this.devName + ")] discoverServices");
            // Cleared first so that a flag left from an earlier discovery cannot end the wait
            // early.
            servicesDiscovered = false;
            if (gatt == null) {
                LOGGER.debug("[BLE] mConnGatt is null");
                return false;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // gatt is checked again when the delayed call runs, since a disconnect during
                    // the delay nulls it.
                    if (gatt != null) {
                        boolean result = gatt.discoverServices();
                        LOGGER.debug("[BLE] discoverServices result " + result);
                    }
                }
            }, 600);

            long start = System.currentTimeMillis();
            /**
             * need to wait because of discoverServices callback
             **/
            while (servicesDiscovered == false) {
                // The wait shares pairingTimeout (45 s by default); on timeout the handle is
                // closed and false is returned.
                if ((System.currentTimeMillis() - start) > pairingTimeout) {
                    if (gatt != null) {
                        gatt.close();
                    }
                    LOGGER.debug("[BLE] paring timeout (discoverServices) " + pairingTimeout);
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("[BLE] sleep interrupted");
                }
            }
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shuts down in order and waits 1 s for the running task, then calls shutdownNow to interrupt
     * it and waits 1 s more. An executor that is already shut down is left alone, so a second
     * disconnect2 does nothing here.
     */
    private void terminate(ExecutorService target) {
        LOGGER.debug("[BLE(" + this.devName + ")] terminate");
        if (!target.isShutdown()) {
            LOGGER.debug("[BLE] Start to terminate " + target.getClass().getSimpleName());
            target.shutdown();
            try {
                if (!target.awaitTermination(1, TimeUnit.SECONDS)) {
                    target.shutdownNow();
                    if (!target.awaitTermination(1, TimeUnit.SECONDS)) {
                        LOGGER.warn("[BLE] timeout terminate " + target.getClass().getSimpleName());
                    }
                }
            } catch (InterruptedException e) {
                LOGGER.warn("[BLE] Failed to terminate " + target.getClass().getSimpleName(), e);
                target.shutdownNow();
                // Restores the caller's interrupt status after forcing the shutdown.
                Thread.currentThread().interrupt();
            }
            LOGGER.debug("[BLE] Finish to terminate " + target.getClass().getSimpleName());
        }
    }

    /**
     * Builds a theta-mode connection: init loads the theta definition, authUuid is written to the
     * "Auth Bluetooth Device" characteristic once the MTU callback arrives, and rescan passes
     * authUuid to the scanner as a filter.
     */
    public BleConnection(BluetoothDevice device, Context context, String devName,
                         String authUuid, boolean pairingRequired) {
        try {
            LOGGER.debug("[BLE(" + devName + ")] Generate by constrictor10");
            LOGGER.debug("[BLE] BluetoothDevice:" + device.getName());
            this.device = device;
            this.context = context;
            this.thetaMode = true;
            this.devName = devName;
            this.authUuid = authUuid;
            this.pairingRequired = pairingRequired;
            init();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true at the end of a successful connect and false by disconnect2.
     */
    public boolean connected = false;

    /**
     * Filled for entries that the scanner produces; rescan skips entries where it is null and
     * copies it from the matched entry.
     */
    public volatile String powerState;

    /**
     * rescan matches devices on this value unless it is "0000000" or empty, in which case devName
     * is used.
     */
    public String serialNumber;

    public String modelName;

    /** The name the camera advertises; set empty when a detected camera becomes a new device. */
    public String localName;

}
