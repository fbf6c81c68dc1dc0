Header{
Version: 1
Start: 0
End: 30
FrameRate: 30
TicksPerFrame: 160
Length: 1000
}
Track{
Name: "hand"
Keys: 2
0 0 0 0 0 0 0 1 1 1 1
1000 4 0 0 0 0 0 1 1 1 1
}
Track{
Name: "still"
Keys: 1
0 0 2 0 0 0 0 1 1 1 1
}
Track{
Name: "boneB"
Keys: 2
0 0 0 1 0 0 0 1 1 1 1
1000 0 0 1 0.3826834 0 0 0.9238795 1 1 1
}
