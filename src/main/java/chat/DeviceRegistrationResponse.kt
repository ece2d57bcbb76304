package chat

/**
 * The answer to registering this device's push token for open chat (POST api/v1/device). Callers
 * look only at the HTTP status, so no field of the body is read.
 */
class DeviceRegistrationResponse
