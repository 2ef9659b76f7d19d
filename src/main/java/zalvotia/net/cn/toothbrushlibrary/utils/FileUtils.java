/*
 * Prepares a firmware image for transfer in fixed-size pieces. The file is read whole into memory
 * with one XOR checksum byte appended, then split into blocks of a caller-chosen size, each cut
 * into chunks of at most 20 bytes. The order is getByFileName, init, setFileBlockSize, getBlock
 * for each block index, then close; setFileBlockSize or getNumberOfBytes before init fails because
 * bytes is still null. createFileDirectories and createFile both rewrite the static filesDir, so
 * later getByFileName and list calls use whichever directory was set last.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {
    private static String TAG = FileUtils.class.getCanonicalName();
    private static final int fileChunkSize = 20;
    private int fileBlockSize = 0;
    private int numberOfBlocks = -1;
    /**
     * Indexed as blocks[block][chunk][byte] and rebuilt by initBlocksSuota.
     */
    private byte[][][] blocks;
    private InputStream inputStream = null;
    private int bytesAvailable = 0;
    private byte[] bytes;
    private byte crc;

    private int chunksPerBlockCount;
    private int totalChunkCount;
    /**
     * Shared mutable base directory for getByFileName and list; it starts at the external storage
     * root.
     */
    private static String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String FILE_DIR = "AiBrush/update";
    public static String FILE_NAME = "updateName.bin";

    private FileUtils(InputStream file) throws IOException {
        this.inputStream = file;
        // available() is read once here and fixes how many content bytes init reads.
        this.bytesAvailable = inputStream.available();
    }

    public void init() throws IOException {
        // file content followed by one XOR checksum byte
        bytes = new byte[bytesAvailable + 1];
        // readFully throws EOFException if the stream ends before bytesAvailable bytes arrive.
        new DataInputStream(inputStream).readFully(bytes, 0, bytesAvailable);
        this.crc = getCrc();
        bytes[bytesAvailable] = this.crc;
    }

    public  int getFileBlockSize() {
        return fileBlockSize;
    }

    public int getNumberOfBytes() {
        return bytes.length;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
        // Example: bytes.length 1001 and block size 240 give 12 chunks per block and 5 blocks
        // (1001 / 240 = 4.17, rounded up). Calling this again rebuilds blocks from scratch.
        this.chunksPerBlockCount = (int) Math.ceil((double) fileBlockSize / fileChunkSize);
        this.numberOfBlocks = (int) Math.ceil((double) bytes.length / this.fileBlockSize);
        initBlocks();
    }

    private void initBlocksSuota() {
        int bytePosition = 0;
        int blockPosition = 0;
        int currentBlock = 0;
        int totalChunks = 0;

        blocks = new byte[numberOfBlocks][][];

        while (currentBlock < numberOfBlocks) {
            int currentSize = fileBlockSize;
            if (currentBlock + 1 == numberOfBlocks) {
                // The last block holds only the remainder, 1001 % 240 = 41 bytes in the example; a
                // zero remainder means the data divides evenly, so the last block is full size.
                currentSize = bytes.length % currentSize;
                if (currentSize == 0) {
                    currentSize = fileBlockSize;
                }
            }

            int chunksPerBlock = (int) Math.ceil((double) currentSize / fileChunkSize);
            blocks[currentBlock] = new byte[chunksPerBlock][];

            int currentChunk = 0;
            blockPosition = 0;
            while (blockPosition < currentSize) {
                int currentChunkSize = fileChunkSize;
                // At the end of the data a chunk takes only what is left, so 41 bytes become 20,
                // 20, 1. Inside a full block whose size is not a multiple of 20, the final chunk
                // takes fileBlockSize % 20, e.g. 10 bytes for a 250-byte block.
                if (bytePosition + fileChunkSize > bytes.length) {
                    currentChunkSize = bytes.length - bytePosition;
                } else if (blockPosition + fileChunkSize > currentSize) {
                    currentChunkSize = fileBlockSize % fileChunkSize;
                }

                int endByteIndex = bytePosition + currentChunkSize;
                byte[] chunk = Arrays.copyOfRange(bytes, bytePosition, endByteIndex);
                blocks[currentBlock][currentChunk] = chunk;
                currentChunk++;
                totalChunks++;

                blockPosition += fileChunkSize;
                bytePosition = endByteIndex;
            }
            currentBlock++;
        }
        // Counts the chunks actually built, which is fewer than numberOfBlocks *
        // chunksPerBlockCount when the last block is short.
        this.totalChunkCount = totalChunks;
    }

    private void initBlocks() {
        initBlocksSuota();
    }

    public byte[][] getBlock(int blockIndex) {
        return blocks[blockIndex];
    }

    public void close() {
        if (inputStream != null)
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public int getNumberOfBlocks() {
        return this.numberOfBlocks;
    }

    public int getChunksPerBlockCount() {
        return this.chunksPerBlockCount;
    }

    public int getTotalChunkCount() {
        return this.totalChunkCount;
    }


    private byte getCrc() throws IOException {
        byte crc = 0;
        // XORs the content bytes only; the last slot is left out because it is still zero and is
        // where the result is stored.
        for (int i = 0; i < bytesAvailable; i++) {
            crc ^= bytes[i];
        }
        L.d("crc", "crc: " + String.format("%#10x", crc));
        return crc;
    }

    /**
     * Opens filesDir/fileName as filesDir stands at call time; the stream stays open until close
     * is called.
     */
    public static FileUtils getByFileName(String fileName) throws IOException {
        FileInputStream stream = new FileInputStream(filesDir + "/" + fileName);
        return new FileUtils(stream);
    }

    public static ArrayList<String> list() {
        File[] files = new File(filesDir).listFiles();
        ArrayList<String> fileNames = new ArrayList<>();
        if (files == null) {
            return fileNames;
        }
        // Sorted by full path, ignoring case; an empty list comes back when listFiles returns
        // null, as for a missing directory.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getPath().compareToIgnoreCase(f2.getPath());
            }
        });

        L.d("Files", "Size: " + files.length);
        for (int i = 0; i < files.length; i++) {
            L.d("Files", "FileName:" + files[i].getName());
            fileNames.add(files[i].getName());
        }
        return fileNames;
    }

    /**
     * filePath is a raw resource id, not a file path.
     */
    public static InputStream get(Context context, int filePath) {
        return context.getResources().openRawResource(filePath);
    }

    public static void createFileDirectories(String name){
        // Appends to the current filesDir, not to the storage root, so each call nests one level
        // deeper.
        filesDir = filesDir + "/" + name;
        File file = new File(filesDir);
        if (!file.exists()){
            file.mkdirs();
        }
    }

    @Nullable
    public static File createFile(String name) {
        File file;
        try {
            // Resets filesDir to the storage root plus FILE_DIR, which replaces whatever
            // createFileDirectories set before.
            filesDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            filesDir = filesDir +"/"+ FILE_DIR;
            file = new File(filesDir, name);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // createNewFile returns false when the file already exists, so an existing file yields
            // null just as an IOException does.
            boolean createSuccess = file.createNewFile();
            if (createSuccess) {
                return file;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
