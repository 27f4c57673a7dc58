/*
 * Builds a TLS socket factory whose trust comes only from CA certificates loaded into a
 * CertificateStore. An MQTT client using it accepts servers whose chain leads to those CAs instead
 * of the JVM's default trust store. Certificates are read into the store with load first; the
 * store is then passed to the constructor, which builds one SSLContext. Every createSocket and
 * cipher-suite method forwards to that context's factory.
 */
package evtania;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory for the MQTT client whose trust comes from the CA certificates of a CertificateStore.
 */
public class MqttSslSocketFactory extends SSLSocketFactory {

    /** Holds the CA certificates loaded from PEM text */
    public static class CertificateStore {
        private final KeyStore keyStore;
        private int count;

        public CertificateStore() throws GeneralSecurityException, IOException {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty key store; without it, setCertificateEntry
            // would throw KeyStoreException.
            keyStore.load(null, null);
        }

        public void load(InputStream inputStream) throws GeneralSecurityException {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // generateCertificates returns every certificate in the stream, so one PEM bundle can
            // add several CAs.
            for (Certificate certificate : factory.generateCertificates(inputStream)) {
                // The counter carries across load calls, so aliases don't repeat: a 2-certificate
                // bundle gives ca0 and ca1, and a later 1-certificate one gives ca2.
                keyStore.setCertificateEntry("ca" + (count++), certificate);
            }
        }
    }

    private final SSLSocketFactory delegate;

    public MqttSslSocketFactory(CertificateStore certificateStore) throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(certificateStore.keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered; the null SecureRandom
        // selects the default source.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // This and the other overrides pass straight to delegate, so every socket uses the trust
        // set up in the constructor.
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
