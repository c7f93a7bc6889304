// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only. The console implements this interface but reads no constant from it.
package com.sellevia.flexlm;

public interface FlexlmConstants {
}
