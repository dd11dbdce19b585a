/*
 * Runs the library's main paths once and prints each result. It encodes a trigger-lock command,
 * turns a lock id into bytes and back, and signs the command with the 8-byte AES-CMAC kind under a
 * fresh random key. Last, it sends a request through the logging executor.
 */
import java.net.URI;

import net.dalsalix.mc.model.HashAlgorithm;
import net.dalsalix.mc.model.SymmetricCipherAlgorithm;
import net.dalsalix.mc.model.SymmetricKey;
import net.dalsalix.mc.rest.HttpRequest;
import net.dalsalix.mc.rest.HttpResponse;
import net.dalsalix.mc.rest.LoggingHttpRequestExecutor;
import net.dalsalix.mc.tlcp.codec.CodecUtils;
import net.dalsalix.mc.tlcp.codec.CommandCodec;
import net.dalsalix.mc.tlcp.model.TriggerLockCommand;
import net.dalsalix.mc.tlcp.signature.CmacSignatures;

/**
 * A caller's use of the library. Run after the build: java -cp target/classes example/Example.java
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        byte[] command = CodecUtils.Serialize(new CommandCodec(52), new TriggerLockCommand(5));
        System.out.println("trigger lock command: " + CodecUtils.toHex(command));

        // Gives the four bytes after a count byte. Formatting drops the count again and prints
        // upper-case pairs joined by colons.
        byte[] lockId = CodecUtils.fromPureLockIdStr("c0ffee01");
        System.out.println("lock id bytes: " + CodecUtils.toHex(lockId, " ") + ", back: " + CodecUtils.formatPureLockId(lockId, ":"));

        SymmetricKey key = new SymmetricKey(SymmetricCipherAlgorithm.Aes, HashAlgorithm.Cmac8,
                CmacSignatures.generateKey(SymmetricCipherAlgorithm.Aes));
        byte[] signature = CmacSignatures.signatureBuilder(HashAlgorithm.Cmac8).buildSignature(key, command, null, null);
        System.out.println("signature: " + CodecUtils.toHex(signature));

        // The inner executor is a lambda that answers 200, so no network is used; the wrapper logs
        // to stderr.
        HttpResponse response = new LoggingHttpRequestExecutor((request, token) -> new HttpResponse(200))
                .executeRequest(new HttpRequest("GET", URI.create("http://localhost/locks")), null);
        System.out.println("response code: " + response.getStatusCode());
    }
}
