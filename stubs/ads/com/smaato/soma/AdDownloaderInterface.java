// Stand-in for the Smaato SOMA ad SDK's downloader, the sender of a load's answer.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
